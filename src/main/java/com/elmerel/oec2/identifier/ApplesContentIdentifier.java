package com.elmerel.oec2.identifier;

/**
 * A subject ("apple") of the subject index; it stands for the TOC node that treats the subject in
 * the library named by libraryId (see ApplesContentFactory).
 */
public class ApplesContentIdentifier extends com.elmerel.oec.apples.ApplesContentIdentifier {

    public ApplesContentIdentifier() {
    }

    public ApplesContentIdentifier(int id) {
        super(id);
    }
}
