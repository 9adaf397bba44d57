package com.nokia.phone.tool.ncf.util.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

/**
 * A binding object that can give a validator for its own content.
 */
public interface ValidatableObject extends XMLSerializable {

    DocumentDeclaration createRawValidator();

    Class getPrimaryInterface();
}
