/*
 * Binds the repeated LocalizedName children of a LocalizedNames element to a list of strings, kept
 * in document order.
 */
package com.norretor.packageeditor.sims3pack.marshall;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {
    "localizedName"
})
public class LocalizedNames {

    // Package-private with no accessor, so outside this package only JAXB reads or fills it.
    @XmlElement(name = "LocalizedName")
    ArrayList<String>localizedName;
    
  
}
