// Stand-in for the host application: a contribution that cannot be set up.
package com.subx.general.core.iapi.config;

/** A contribution's settings cannot be used. */
public class ConfigurationException extends Exception {
}
