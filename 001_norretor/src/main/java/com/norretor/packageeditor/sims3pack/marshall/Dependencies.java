/*
 * Binds a Dependencies element: each repeated Dependency child becomes one string in the list,
 * kept in document order.
 */
package com.norretor.packageeditor.sims3pack.marshall;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** 
 * 
 *     Populated with Dependency object(s).
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {
    "dependency"
})

public class Dependencies {

    @XmlElement(name = "Dependency")
    ArrayList<String> dependency;
    
    // Returns the bound list itself, so edits through it change what is marshalled.
    public ArrayList<String> getDependency(){return dependency;}
   
}
