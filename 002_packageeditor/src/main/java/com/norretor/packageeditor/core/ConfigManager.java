/*
 * Loads, holds and saves the application settings as one shared instance, stored as XML through
 * JAXB in a file under the working directory. getInstance reads the file on first use and caches
 * the result, and save writes that cached instance back. Two fields are persisted: a list of
 * resource file paths, and a map from numeric resource type codes to TypeMeta. The lookup methods
 * query that map for short names, long names and the Resource class that can read a type.
 */
package com.norretor.packageeditor.core;

import com.norretor.packageeditor.resources.Resource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A singleton configuration/settings manager.
 */
@XmlRootElement(name = "ConfigManager")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {"resourceFilePath", "typesToMeta"})
public class ConfigManager {

    // Created lazily by getInstance; every accessor and save work on this one object.
    private static ConfigManager singleton;
    private static JAXBContext context;
    
    /**
     * Hardcoded path and name of the config file.
     */
    private static String configFilePath = "packageeditorconfig.xml";
    
    /* The variables that we want to persist */
    
    // A list of resource file paths.
    private List<File> resourceFilePath = new ArrayList<File>();
    // A map of each resource type to the relevant metadata
    private Map<Long, TypeMeta> typesToMeta = new HashMap<Long, TypeMeta>();
    
    static {
        // A JAXBContext failure is rethrown unchecked, so the class cannot be loaded at all
        // without a working context.
        try {
            context = JAXBContext.newInstance(ConfigManager.class);
        } catch (JAXBException ex) {
            throw new RuntimeException(ex);
        }
    }
    
    // JAXB needs a public no-argument constructor to create the instance it fills from XML.
    public ConfigManager() {
    }

    // Case-insensitive search of the short names. It returns 0 when nothing matches or s is null.
    // When two types share a short name, which one is returned depends on HashMap iteration order.
    public long getTypeByShortName(String s) {
        
        for (Long l : typesToMeta.keySet()) {
            
            if (typesToMeta.get(l).shortName != null && typesToMeta.get(l).shortName.equalsIgnoreCase(s)) {
                return l;
            }
        }
        
        return 0;
    }
    
    public String getShortName(Long l) {
        if (typesToMeta.containsKey(l) && typesToMeta.get(l).shortName != null) {
            return typesToMeta.get(l).shortName;
        }
        return "unk";
    }

    public String getLongName(Long l) {
        if (typesToMeta.containsKey(l) && typesToMeta.get(l).longName != null) {
            return typesToMeta.get(l).longName;
        }
        return "Unknown Resource";
    }
    
    // The first call reads configFilePath. A JAXBException, such as from a missing or unreadable
    // file, is rethrown as a RuntimeException and leaves singleton null, so the next call tries
    // the file again.
    public static ConfigManager getInstance() {
        
        if (singleton == null) {
            try {
                Unmarshaller m = context.createUnmarshaller();
                singleton = (ConfigManager) m.unmarshal(new File(configFilePath));
            } catch (JAXBException ex) {
                throw new RuntimeException(ex);
            }
            if (singleton == null) {
                singleton = new ConfigManager();
            }
        }
        
        return singleton;
    }
    
    public static void save() {
        try {
            Marshaller m = context.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            // Goes through getInstance, so calling save before any load first reads the file, then
            // overwrites it with the cached state.
            m.marshal(getInstance(),new File(configFilePath));
        } catch (JAXBException ex) {
            throw new RuntimeException(ex);
        }
    }
    
    public boolean canParseType(long typeCode) {
        if (typesToMeta.containsKey(typeCode) && typesToMeta.get(typeCode).readerClass != null) {
            return true;
        }
        return false;
    }
    
    // Throws NullPointerException for a type code with no entry; call canParseType first.
    public Class<? extends Resource> getTypeClass(long typeCode) {
        return typesToMeta.get(typeCode).readerClass;
    }

    /**
     * @return the filePath
     */
    public List<File> getFilePath() {
        return resourceFilePath;
    }
}
