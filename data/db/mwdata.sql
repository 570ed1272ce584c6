/* Spanish-English translator tables (001 mw/DictionaryImpl, hard-coded jdbc:axiondb:mwdata:MW_DATA). */
/* <DICT>_DICTIONARY_ENTRY per radio of mw/DictionaryFrame: ENG_SPAN (English to Spanish) and SPAN_ENG */
/* (Spanish to English). HEADWORD is lower case, as the lookup lowercases the typed prefix. */
CREATE TABLE ENG_SPAN_DICTIONARY_ENTRY (HEADWORD VARCHAR(100), ENTRY VARCHAR(1000));
INSERT INTO ENG_SPAN_DICTIONARY_ENTRY VALUES ('and', '<b>and</b> <i>conj</i> y, e');
INSERT INTO ENG_SPAN_DICTIONARY_ENTRY VALUES ('animal', '<b>animal</b> <i>n</i> animal <i>m</i>');
INSERT INTO ENG_SPAN_DICTIONARY_ENTRY VALUES ('apple', '<b>apple</b> <i>n</i> manzana <i>f</i>');
INSERT INTO ENG_SPAN_DICTIONARY_ENTRY VALUES ('book', '<b>book</b> <i>n</i> libro <i>m</i>');
INSERT INTO ENG_SPAN_DICTIONARY_ENTRY VALUES ('child', '<b>child</b> <i>n</i> niño <i>m</i>, niña <i>f</i>');
INSERT INTO ENG_SPAN_DICTIONARY_ENTRY VALUES ('dog', '<b>dog</b> <i>n</i> perro <i>m</i>, perra <i>f</i>');
INSERT INTO ENG_SPAN_DICTIONARY_ENTRY VALUES ('friend', '<b>friend</b> <i>n</i> amigo <i>m</i>, amiga <i>f</i>');
INSERT INTO ENG_SPAN_DICTIONARY_ENTRY VALUES ('house', '<b>house</b> <i>n</i> casa <i>f</i>');
INSERT INTO ENG_SPAN_DICTIONARY_ENTRY VALUES ('water', '<b>water</b> <i>n</i> agua <i>f</i>');
CREATE TABLE SPAN_ENG_DICTIONARY_ENTRY (HEADWORD VARCHAR(100), ENTRY VARCHAR(1000));
INSERT INTO SPAN_ENG_DICTIONARY_ENTRY VALUES ('agua', '<b>agua</b> <i>nf</i> water');
INSERT INTO SPAN_ENG_DICTIONARY_ENTRY VALUES ('amigo', '<b>amigo</b>, <b>-ga</b> <i>n</i> friend');
INSERT INTO SPAN_ENG_DICTIONARY_ENTRY VALUES ('casa', '<b>casa</b> <i>nf</i> house, home');
INSERT INTO SPAN_ENG_DICTIONARY_ENTRY VALUES ('casarse', '<b>casarse</b> <i>vr</i> to get married');
INSERT INTO SPAN_ENG_DICTIONARY_ENTRY VALUES ('libro', '<b>libro</b> <i>nm</i> book');
INSERT INTO SPAN_ENG_DICTIONARY_ENTRY VALUES ('manzana', '<b>manzana</b> <i>nf</i> apple');
INSERT INTO SPAN_ENG_DICTIONARY_ENTRY VALUES ('niño', '<b>niño</b>, <b>-ña</b> <i>n</i> child');
INSERT INTO SPAN_ENG_DICTIONARY_ENTRY VALUES ('perro', '<b>perro</b>, <b>-rra</b> <i>n</i> dog');
