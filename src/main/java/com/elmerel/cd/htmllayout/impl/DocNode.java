/*
 * Empty interface with no members; it only marks implementing types.
 */
package com.elmerel.cd.htmllayout.impl;

public interface DocNode {

}
