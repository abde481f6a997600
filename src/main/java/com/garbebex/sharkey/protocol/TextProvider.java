/*
 * Lets any implementer supply a string through its one method, getText.
 */
package com.garbebex.sharkey.protocol;

public interface TextProvider {

    String getText();

}
