/*
 * Binds the repeated LocalizedDescription children of a LocalizedDescriptions element to a list of
 * strings, kept in document order.
 */
package com.norretor.packageeditor.sims3pack.marshall;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {
    "localizedDescription"
})
public class LocalizedDescriptions {

    // Package-private with no accessor, so outside this package only JAXB reflection reaches it.
    @XmlElement(name = "LocalizedDescription")
    ArrayList<String>localizedDescription;
    
    

    
}
