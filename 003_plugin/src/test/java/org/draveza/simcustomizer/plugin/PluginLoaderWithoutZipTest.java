package org.draveza.simcustomizer.plugin;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Runs in a JVM of its own (see the pom), since the loader keeps the first instance it makes.
 */
public class PluginLoaderWithoutZipTest {

	@Test
	public void saysSoAndGivesNullWhenPluginsZipIsMissing() throws Exception {
		assertFalse(new File("plugins.zip").exists());
		// the host program's window, which the message is shown over
		JFrame host = new JFrame("host");
		PluginLoader[] loader = { null };
		CountDownLatch done = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			loader[0] = PluginLoader.getInstance();
			done.countDown();
		});

		JOptionPane message = null;
		for (int i = 0; i < 200 && message == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()
						&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					message = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
				}
			}
		}
		assertNotNull("no message was shown", message);
		assertEquals("Could not load plugins.zip", message.getMessage());
		JOptionPane shown = message;
		SwingUtilities.invokeLater(() -> shown.setValue(JOptionPane.OK_OPTION));

		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertNull(loader[0]);
		host.dispose();
	}
}
