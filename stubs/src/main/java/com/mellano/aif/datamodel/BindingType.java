// Stand-in for the integration framework's binding types (com.mellano.aif.datamodel), written from the project's calls.
package com.mellano.aif.datamodel;

/** JAVA: resource "class.method"; APP_FRAMEWORK: a Java call that needs the caller's ASM ticket. */
public enum BindingType {
    JAVA, APP_FRAMEWORK
}
