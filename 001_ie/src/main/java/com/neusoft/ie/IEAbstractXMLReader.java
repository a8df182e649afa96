/*
 * Gives subclasses an XML configuration reader, created and read once when constructed; a
 * DocumentException while reading is printed and not rethrown.
 */
package com.neusoft.ie;

import com.neusoft.ie.xml.IEXmlReader;

import org.dom4j.DocumentException;

/**
 * 导入/导出基类<br>
 */
public abstract class IEAbstractXMLReader {

    protected IEXmlReader _xmlReader;

    protected IEAbstractXMLReader() {
        this._xmlReader = new IEXmlReader();
        this.initXmlReader();
    }

    protected final void initXmlReader() {
        try {
            this._xmlReader.read();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }
}
