/*
 * Holds one shared NetworkUtils, TextUtils and NameValueXmlParser in static fields, so any code
 * reaches them through the static getters without creating its own. The defaults are built when
 * the class is first loaded. Each setter swaps the instance that every later getter call returns,
 * across the whole program.
 */
package com.dormedex.common;

import com.dormedex.common.xml.NameValueXmlParser;
import com.dormedex.common.xml.NameValueXmlParserImpl;
import com.dormedex.common.xml.SaxParserAdapterImpl;

public class CoreServiceLocator {

    private static NetworkUtils networkUtils = new NetworkUtilsImpl();
    private static TextUtils textUtils = new TextUtilsImpl();
    /**
     * The default parser is built around a SaxParserAdapterImpl, so XML parsing goes through that
     * adapter unless setNameValueXmlParser replaces it.
     */
    private static NameValueXmlParser nameValueXmlParser = new NameValueXmlParserImpl(new SaxParserAdapterImpl());

    private static CoreServiceLocator theInstance;

    /**
     * Private, so no outside code can create an instance.
     */
    private CoreServiceLocator() {
    }

    /**
     * @return the networkUtils
     */
    public static NetworkUtils getNetworkUtils() {
        return networkUtils;
    }

    /**
     * @param networkUtils
     *            the networkUtils to set
     */
    public static void setNetworkUtils(NetworkUtils networkUtils) {
        // There is no null check, so passing null makes later getNetworkUtils calls return null.
        CoreServiceLocator.networkUtils = networkUtils;
    }

    /**
     * @return the textUtils
     */
    public static TextUtils getTextUtils() {
        return textUtils;
    }

    /**
     * @param textUtils
     *            the textUtils to set
     */
    public static void setTextUtils(TextUtils textUtils) {
        CoreServiceLocator.textUtils = textUtils;
    }

    /**
     * @return the nameValueXmlParser
     */
    public static NameValueXmlParser getNameValueXmlParser() {
        return nameValueXmlParser;
    }

    /**
     * @param nameValueXmlParser
     *            the nameValueXmlParser to set
     */
    public static void setNameValueXmlParser(NameValueXmlParser nameValueXmlParser) {
        CoreServiceLocator.nameValueXmlParser = nameValueXmlParser;
    }

}
