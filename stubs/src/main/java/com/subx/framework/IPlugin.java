// Stand-in for the host application: the plug-in contract.
package com.subx.framework;

/** A plug-in that the host starts and stops. */
public interface IPlugin {

    void start() throws Exception;

    void stop() throws Exception;

    String getId();
}
