/*
 * Sends java.util.logging output to a log file and hands out loggers named after classes. Loading
 * the class adds a file handler to the root logger, and every handler it adds gets a NoJmeFilter.
 */
package com.norretor.packageeditor.core;

import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Logger with some customisations specific to the application.
 */
public class LogFacade {

    static {
        // Runs once on class load; if the file cannot be opened, the trace is printed and logging
        // continues without it.
        try {
            FileHandler fh = new FileHandler("yayness.log");
            fh.setFormatter(new SimpleFormatter());
            fh.setFilter(new NoJmeFilter());
            Logger root = Logger.getLogger("");
            root.addHandler(fh);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void addCustomHandler(Handler handler) {
        Logger l = Logger.getLogger("");
        handler.setFilter(new NoJmeFilter());
        l.addHandler(handler);
    }

    public static Logger getLogger(Object object) {
        return Logger.getLogger(object.getClass().getName());
    }    
    
    public static Logger getLogger(Class<?> klass) {
        return Logger.getLogger(klass.getName());
    }
}
