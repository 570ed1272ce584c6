DELETE FROM OECX_EDIT_UNIT WHERE EDIT_UNIT_ID = 4;
INSERT INTO OECX_EDIT_UNIT (EDIT_UNIT_ID,ARTICLE_ID, SEQ_NBR, TYPE, HTML_CONTENT) values (4 , 7003 , 1 , 'HTML', '<html><head><title>Lisbon</title></head><body>
<p>Lisbon (Portuguese: Lisboa) is the capital of Portugal, on the estuary of the Tagus River.
Its old quarter, the Alfama, climbs the hill below the Castle of S&atilde;o Jorge.</p>
<p>The earthquake of 1755 &mdash; one of the deadliest on record &mdash; destroyed most of the city.
The Marquis of Pombal rebuilt its lower town, the Baixa, on a grid of streets.</p>
</body></html>' );
INSERT INTO OECX_ARTICLE (ARTICLE_ID, SGML_IDENTIFIER, BROWSE_PARENT_TEXT) values (7004 , 'city, Portugal', NULL );
INSERT INTO ARTICLE_TYPE_LOOKUP (ARTICLE_ID, NM) values (7004 , 'Article' );
INSERT INTO OECX_EDIT_UNIT (EDIT_UNIT_ID,ARTICLE_ID, SEQ_NBR, TYPE, HTML_CONTENT) values (8 , 7004 , 1 , 'XML', '' );
INSERT INTO OECX_TOC_NODE (TOC_ID, ARTICLE_ID, PARENT_TOC_ID, TOC_LEVEL, SEQ_NBR, XML_TITLE, TEXT_TITLE) values (9007004 , 7004 , -1 , 0 , 0 , 'Porto', 'Porto' );
INSERT INTO OECX_SECTION (EDIT_UNIT_ID,TOCKEY, SECTION_SEQ_NBR, HTML_CONTENT)values(8 , 9007004 , 1 , '<p>Porto is the second city of Portugal, on the Douro River near the Atlantic. Its port wine
is shipped from the quays of Vila Nova de Gaia; see also <xref article_id="7003">Lisbon</xref>.</p>' );
INSERT INTO toc_title_lookup (toc_id, article_title) values (9007004 , 'Porto' );
INSERT INTO ARTICLEID_TOCID_LOOKUP (TOC_ID, ARTICLE_ID) values (9007004 , 7004 );
