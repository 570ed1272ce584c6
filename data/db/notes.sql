/* Notes taken on articles in the tabbed program: the empty NOTES table that */
/* com.elmerel.cd.core.notes.NotesPersistor reads and writes at run time. Built by the build into */
/* target/content/data/notes (jdbc:axiondb:notes:data/notes, settings key com.elmerel.cd.notes.dbURL). */
CREATE TABLE NOTES (NOTE_ID INTEGER, ARTICLE_ID INTEGER, XPATHSTR VARCHAR(1000), NOTE VARCHAR(4000), LIBRARY VARCHAR(20), ARTICLE_TITLE VARCHAR(500));
