/*
 * Stand-in for InstallAnywhere's custom-code API (com.zerog.ia.api.pub): the installer's resources, handed to the proxies.
 */
package com.zerog.ia.api.pub;

/**
 * Access to the files packed into the installer. The actions of this project read none, so it
 * has no members here.
 */
public interface ResourceAccess {
}
