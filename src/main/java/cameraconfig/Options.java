/*
 * Empty class for the implementation options that stream specs carry.
 */
package cameraconfig;

public class Options {
}
