/*
 * Maps a communityCustomContentManifest XML root element with five string child elements through
 * JAXB. Field access means JAXB binds the private fields directly rather than going through the
 * getters and setters. propOrder fixes the order of the child elements when marshalling. A child
 * element absent from the XML leaves its field null.
 */
package com.norretor.packageeditor.resources;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Each propOrder entry must match a field name exactly. Renaming a field without updating this
 * list makes JAXB reject the class when building its context.
 */
@XmlType(name = "communityCustomContentManifest", propOrder = { "installTo", "contentType", "creatorName", "homePage",
		"toolName" })
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "communityCustomContentManifest")
class CccmXml {
	private String installTo;
	private String contentType;
	private String creatorName;
	private String homePage;
	private String toolName;

	public String getInstallTo() {
		return installTo;
	}

	public void setInstallTo(String installTo) {
		this.installTo = installTo;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getHomePage() {
		return homePage;
	}

	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}

	public String getToolName() {
		return toolName;
	}

	public void setToolName(String toolName) {
		this.toolName = toolName;
	}
}
