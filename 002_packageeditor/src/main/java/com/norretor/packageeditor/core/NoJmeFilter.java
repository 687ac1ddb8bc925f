/*
 * Rejects log records whose source class name starts with com.jme unless they are SEVERE; records
 * without a source class always pass.
 */
package com.norretor.packageeditor.core;

import java.util.logging.Filter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class NoJmeFilter implements Filter {

    @Override
    public boolean isLoggable(LogRecord lr) {
        
        if (lr.getSourceClassName() != null && lr.getSourceClassName().startsWith("com.jme")
                && lr.getLevel() != Level.SEVERE) return false;
        
        return true;
    }
    
}
