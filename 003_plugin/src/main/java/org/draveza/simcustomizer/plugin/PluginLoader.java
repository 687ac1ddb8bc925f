/*
 * A lazily created singleton opens plugins.zip in the working directory and parses every entry
 * ending in .plugin.xml into a PluginImpl. It keeps the archive open so templates can be read from
 * it later. The scan runs on a SwingWorker while a wait dialog is shown, and done hides the
 * dialog. An entry that fails to parse is skipped and recorded as "name - message" in the error
 * list, and the loaded plugins are sorted by name ignoring case. getPlugins and getErrors expose
 * read-only views of these lists.
 */
package org.draveza.simcustomizer.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.draveza.simcustomizer.gui.WaitDialog;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PluginLoader {

	private static PluginLoader instance;
	
	private DocumentBuilderFactory domFactory;
	private XPathFactory xpathFactory;
	private List<Plugin> plugins;
	private List<String> errors;
	private JarFile jar;
	
	private PluginLoader() throws IOException {
		domFactory = DocumentBuilderFactory.newInstance();
		domFactory.setNamespaceAware(true);
		try {
			domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			domFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// a parser without these features keeps its defaults
		}
		xpathFactory = XPathFactory.newInstance();
		plugins = new ArrayList<Plugin>();
		errors = new ArrayList<String>();
		File file = new File("plugins.zip");
		jar = new JarFile(file);
		final WaitDialog d = new WaitDialog(new JFrame());
		SwingWorker<Object, Object> sw = new SwingWorker<Object, Object>(){

			@Override
			protected Object doInBackground() throws Exception {
				Enumeration<JarEntry> entries = jar.entries();
				while(entries.hasMoreElements()){
					JarEntry jarEntry = entries.nextElement();
					if(jarEntry.getName().toLowerCase().endsWith(".plugin.xml")){
						InputStream input = jar.getInputStream(jarEntry);
						// Each entry is parsed in its own try, so one bad file only adds an error
						// line. The finally closes the entry stream in both cases.
						try {
							Plugin p = loadPlugin(input, jarEntry.getName());
							plugins.add(p);
						} catch (Exception e) {
							errors.add(jarEntry.getName() + " - " + e.getMessage());
						} finally {
							input.close();
						}
					}
				}
				Collections.sort(plugins, new Comparator<Plugin>(){

					@Override
					public int compare(Plugin arg0, Plugin arg1) {
						return arg0.getName().compareToIgnoreCase(arg1.getName());
					}
							
				});
				return null;
			}
			
			@Override
			protected void done() {
				d.setVisible(false);
			}
			
		};
		sw.execute();
		d.setVisible(true);
	}
	
	/**
	 * Creates the loader on the first successful call only. If opening the archive fails, a
	 * message dialog is shown on the first frame and null is returned. Because instance stays
	 * null, the next call tries again.
	 */
	public static PluginLoader getInstance(){
		if(instance == null){
			try {
				instance = new PluginLoader();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(JFrame.getFrames()[0], "Could not load plugins.zip");
			} 
		}
		return instance;
	}
	
	private Plugin loadPlugin(InputStream input, String entryName) throws SAXException, IOException, ParserConfigurationException, XPathExpressionException, ClassNotFoundException{
		DocumentBuilder builder = domFactory.newDocumentBuilder();
		Document doc = builder.parse(input);
		XPath xpath = xpathFactory.newXPath();
		XPathExpression expr = xpath.compile("/plugin");
		Element element = (Element)((NodeList)expr.evaluate(doc, XPathConstants.NODESET)).item(0);
		PluginImpl plugin = new PluginImpl();
		plugin.setName(element.getAttribute("name"));
		// Identifier attributes are hex with a two-character prefix that is cut off, so "0x1F"
		// becomes "1F" and parses to 31. A value too large for a signed long makes parseLong
		// throw, and the scan records that as an error.
		plugin.setInstance(Long.parseLong(element.getAttribute("instance").substring(2), 16));
		plugin.setInstanceHigh(Long.parseLong(element.getAttribute("instanceHigh").substring(2), 16));
		plugin.setGroup(Long.parseLong(element.getAttribute("group").substring(2), 16));
		plugin.setType(Long.parseLong(element.getAttribute("type").substring(2), 16));
		// The template sits beside the descriptor with the suffix swapped, so "ui/menu.plugin.xml"
		// gives "ui/menu.template.xml".
		plugin.setTemplateName(entryName.substring(0, entryName.length() - ".plugin.xml".length()) + ".template.xml");
		expr = xpath.compile("/plugin/parameters/parameter");
		NodeList nodeList = (NodeList)expr.evaluate(doc, XPathConstants.NODESET);
		List<CustomizationParameter> paramList = new ArrayList<CustomizationParameter>(nodeList.getLength());
		for(int i = 0; i < nodeList.getLength(); i++){
			element = (Element) nodeList.item(i);
			CustomizationParameter param = new CustomizationParameter();
			param.setId(element.getAttribute("id"));
			// The type attribute must be a fully qualified class name that Class.forName can load.
			// It is set before the default because conversion depends on it.
			param.setType(Class.forName(element.getAttribute("type")));
			param.setDefaultValueAsString(element.getAttribute("default"));
			NodeList l = element.getElementsByTagName("description");
			// If several description elements exist, the last one wins.
			for(int j = 0; j < l.getLength(); j++){
				param.setDescription(l.item(j).getTextContent());
			}
			paramList.add(param);
		}
		plugin.setCustomizationParameters(paramList);
		return plugin;
	}
	
	public List<Plugin> getPlugins(){
		return Collections.unmodifiableList(plugins);
	}
	
	public List<String> getErrors(){
		return Collections.unmodifiableList(errors);
	}
	
	InputStream getEntryInputStream(String entry) throws IOException{
		return jar.getInputStream(jar.getEntry(entry));
	}
	
}
