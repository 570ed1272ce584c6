/* OEC sample content: the content database of the articles, sections, index entries, images, */
/* media and calendar that the com.elmerel.oec2 model and the content factories read. */
/* Built by the build into target/content/data/oecx (jdbc:axiondb:oecdb:data/oecx). */
/* Libraries: EB (articles 5644, 5645, 7002, 7003), EBI (3001), EBK (353093, 353881). */
/* A TOC id of an article root is the article id plus 9000000; levels 0 to 2 are TOC keys (pages). */

/* ---------- articles ---------- */
CREATE TABLE OECX_ARTICLE (ARTICLE_ID INTEGER, SGML_IDENTIFIER VARCHAR(200), BROWSE_PARENT_TEXT VARCHAR(200));
INSERT INTO OECX_ARTICLE VALUES (5644, 'mammal', NULL);
INSERT INTO OECX_ARTICLE VALUES (5645, 'extinct mammal', NULL);
INSERT INTO OECX_ARTICLE VALUES (7002, NULL, 'Sports and Games');
INSERT INTO OECX_ARTICLE VALUES (7003, 'national capital, Portugal', NULL);
INSERT INTO OECX_ARTICLE VALUES (3001, 'mammal', NULL);
INSERT INTO OECX_ARTICLE VALUES (353093, 'animal', NULL);
INSERT INTO OECX_ARTICLE VALUES (353881, 'dinosaur', NULL);

CREATE TABLE ARTICLE_TYPE_LOOKUP (ARTICLE_ID INTEGER, NM VARCHAR(100));
INSERT INTO ARTICLE_TYPE_LOOKUP VALUES (5644, 'Article');
INSERT INTO ARTICLE_TYPE_LOOKUP VALUES (5645, 'Article');
INSERT INTO ARTICLE_TYPE_LOOKUP VALUES (7002, 'Boy 2004');
INSERT INTO ARTICLE_TYPE_LOOKUP VALUES (7003, 'Article');
INSERT INTO ARTICLE_TYPE_LOOKUP VALUES (3001, 'Article');
INSERT INTO ARTICLE_TYPE_LOOKUP VALUES (353093, 'Article');
INSERT INTO ARTICLE_TYPE_LOOKUP VALUES (353881, 'Article');

/* An edit unit is an article as edited; TYPE is XML (text in OECX_SECTION) or HTML (legacy text here). */
CREATE TABLE OECX_EDIT_UNIT (EDIT_UNIT_ID INTEGER, ARTICLE_ID INTEGER, SEQ_NBR INTEGER, TYPE VARCHAR(10), HTML_CONTENT CLOB);
INSERT INTO OECX_EDIT_UNIT VALUES (1, 5644, 1, 'XML', '');
INSERT INTO OECX_EDIT_UNIT VALUES (2, 5645, 1, 'XML', '');
INSERT INTO OECX_EDIT_UNIT VALUES (3, 7002, 1, 'XML', '');
INSERT INTO OECX_EDIT_UNIT VALUES (4, 7003, 1, 'HTML', '<html><head><title>Lisbon</title></head><body>
<p>Lisbon (Portuguese: Lisboa) is the capital of Portugal, on the estuary of the Tagus River.
Its old quarter, the Alfama, climbs the hill below the Castle of S&atilde;o Jorge.</p>
<p>The earthquake of 1755 &mdash; one of the deadliest on record &mdash; destroyed most of the city.</p>
</body></html>');
INSERT INTO OECX_EDIT_UNIT VALUES (5, 3001, 1, 'XML', '');
INSERT INTO OECX_EDIT_UNIT VALUES (6, 353093, 1, 'XML', '');
INSERT INTO OECX_EDIT_UNIT VALUES (7, 353881, 1, 'XML', '');

/* ---------- tables of contents ---------- */
CREATE TABLE OECX_TOC_NODE (TOC_ID INTEGER, ARTICLE_ID INTEGER, PARENT_TOC_ID INTEGER, TOC_LEVEL INTEGER, SEQ_NBR INTEGER, XML_TITLE VARCHAR(400), TEXT_TITLE VARCHAR(400));
INSERT INTO OECX_TOC_NODE VALUES (9005644, 5644, -1, 0, 0, 'elephant', 'elephant');
INSERT INTO OECX_TOC_NODE VALUES (100001, 5644, 9005644, 1, 1, 'Natural history', 'Natural history');
INSERT INTO OECX_TOC_NODE VALUES (100002, 5644, 100001, 2, 2, 'Habitat', 'Habitat');
INSERT INTO OECX_TOC_NODE VALUES (100003, 5644, 100001, 2, 3, 'Behaviour', 'Behaviour');
INSERT INTO OECX_TOC_NODE VALUES (100004, 5644, 100003, 3, 4, 'Family groups', 'Family groups');
INSERT INTO OECX_TOC_NODE VALUES (100005, 5644, 9005644, 1, 5, 'Elephants and people', 'Elephants and people');
INSERT INTO OECX_TOC_NODE VALUES (9005645, 5645, -1, 0, 0, 'mammoth', 'mammoth');
INSERT INTO OECX_TOC_NODE VALUES (9007002, 7002, -1, 0, 0, 'Sports: <i>Year in Review 2004</i>', 'Sports: Year in Review 2004');
INSERT INTO OECX_TOC_NODE VALUES (9007003, 7003, -1, 0, 0, 'Lisbon', 'Lisbon');
INSERT INTO OECX_TOC_NODE VALUES (9003001, 3001, -1, 0, 0, 'elephant', 'elephant');
INSERT INTO OECX_TOC_NODE VALUES (300101, 3001, 9003001, 1, 1, 'Kinds of elephants', 'Kinds of elephants');
INSERT INTO OECX_TOC_NODE VALUES (9353093, 353093, -1, 0, 0, 'elephant', 'elephant');
INSERT INTO OECX_TOC_NODE VALUES (9353881, 353881, -1, 0, 0, '<i>Tyrannosaurus rex</i>', 'Tyrannosaurus rex');

/* The text of each TOC key, in SECTION_SEQ_NBR order. */
CREATE TABLE OECX_SECTION (EDIT_UNIT_ID INTEGER, TOCKEY INTEGER, SECTION_SEQ_NBR INTEGER, HTML_CONTENT CLOB);
INSERT INTO OECX_SECTION VALUES (1, 9005644, 1, '<p>Elephants are the largest living land animals. Two kinds survive, the
<i>African</i> and the <i>Asian</i> elephant; their extinct relatives include the
<xref article_id="5645">mammoth</xref>.</p>
<assembly_ref assembly_id="301" binary_id="1">African elephant</assembly_ref>');
INSERT INTO OECX_SECTION VALUES (1, 9005644, 2, '<p>A herd on the move is shown in <media_ref assembly_id="302">Elephant herd (video)</media_ref>.
See also the <idx_ref hook_id="9001" type_id="1">index entry</idx_ref>.
Contributor: <author_ref author_id="11">A. N. Zoologist</author_ref>.</p>
<classic year="1911"><p>ELEPHANT, the largest of living land animals, the sole survivor of the order Proboscidea.</p></classic>');
INSERT INTO OECX_SECTION VALUES (1, 100001, 1, '<p>Elephants live for about 60 years and eat up to 150 kg of plants a day.</p>');
INSERT INTO OECX_SECTION VALUES (1, 100002, 1, '<p>They live in savanna, forest and desert, as long as water is near; see
<xref toc_id="100003">behaviour</xref>.</p>');
INSERT INTO OECX_SECTION VALUES (1, 100003, 1, '<p>Elephants are social animals that talk over long distances by low sounds.</p>
<subhead toc_id="100004">Family groups</subhead>
<p>A herd is a family of females and their young, led by the oldest female.</p>');
INSERT INTO OECX_SECTION VALUES (1, 100005, 1, '<p>Elephants have been tamed for work and war for over 4,000 years.</p>');
INSERT INTO OECX_SECTION VALUES (2, 9005645, 1, '<p>The mammoth is an extinct relative of the <xref article_id="5644">elephant</xref>,
known from frozen remains in Siberia.</p>');
INSERT INTO OECX_SECTION VALUES (3, 9007002, 1, '<p>The Olympic Games returned to Athens in 2004.</p>');
INSERT INTO OECX_SECTION VALUES (5, 9003001, 1, '<p>The elephant is the biggest animal that lives on land.</p>');
INSERT INTO OECX_SECTION VALUES (5, 300101, 1, '<p>There are two kinds of elephants: African elephants and Asian elephants.</p>');
INSERT INTO OECX_SECTION VALUES (6, 9353093, 1, '<p>Elephants use their trunks to smell, breathe, drink and pick things up.</p>');
INSERT INTO OECX_SECTION VALUES (7, 9353881, 1, '<p><i>Tyrannosaurus rex</i> was a huge meat-eating dinosaur.</p>');

/* Deeper nodes are shown on the page of their level-2 ancestor. */
CREATE TABLE toc_to_tockey_lookup (toc_id INTEGER, toc_key INTEGER);
INSERT INTO toc_to_tockey_lookup VALUES (9005644, 9005644);
INSERT INTO toc_to_tockey_lookup VALUES (100001, 100001);
INSERT INTO toc_to_tockey_lookup VALUES (100002, 100002);
INSERT INTO toc_to_tockey_lookup VALUES (100003, 100003);
INSERT INTO toc_to_tockey_lookup VALUES (100004, 100003);
INSERT INTO toc_to_tockey_lookup VALUES (100005, 100005);

CREATE TABLE toc_title_lookup (toc_id INTEGER, article_title VARCHAR(400));
INSERT INTO toc_title_lookup VALUES (9005644, 'elephant');
INSERT INTO toc_title_lookup VALUES (100001, 'elephant');
INSERT INTO toc_title_lookup VALUES (100002, 'elephant');
INSERT INTO toc_title_lookup VALUES (100003, 'elephant');
INSERT INTO toc_title_lookup VALUES (100004, 'elephant');
INSERT INTO toc_title_lookup VALUES (100005, 'elephant');
INSERT INTO toc_title_lookup VALUES (9005645, 'mammoth');
INSERT INTO toc_title_lookup VALUES (9007002, 'Sports: Year in Review 2004');
INSERT INTO toc_title_lookup VALUES (9007003, 'Lisbon');
INSERT INTO toc_title_lookup VALUES (9003001, 'elephant');
INSERT INTO toc_title_lookup VALUES (300101, 'elephant');
INSERT INTO toc_title_lookup VALUES (9353093, 'elephant');
INSERT INTO toc_title_lookup VALUES (9353881, 'Tyrannosaurus rex');

CREATE TABLE ARTICLEID_TOCID_LOOKUP (TOC_ID INTEGER, ARTICLE_ID INTEGER);
INSERT INTO ARTICLEID_TOCID_LOOKUP VALUES (9005644, 5644);
INSERT INTO ARTICLEID_TOCID_LOOKUP VALUES (100001, 5644);
INSERT INTO ARTICLEID_TOCID_LOOKUP VALUES (100002, 5644);
INSERT INTO ARTICLEID_TOCID_LOOKUP VALUES (100003, 5644);
INSERT INTO ARTICLEID_TOCID_LOOKUP VALUES (100004, 5644);
INSERT INTO ARTICLEID_TOCID_LOOKUP VALUES (100005, 5644);
INSERT INTO ARTICLEID_TOCID_LOOKUP VALUES (9005645, 5645);
INSERT INTO ARTICLEID_TOCID_LOOKUP VALUES (9007002, 7002);
INSERT INTO ARTICLEID_TOCID_LOOKUP VALUES (9007003, 7003);
INSERT INTO ARTICLEID_TOCID_LOOKUP VALUES (9003001, 3001);
INSERT INTO ARTICLEID_TOCID_LOOKUP VALUES (300101, 3001);
INSERT INTO ARTICLEID_TOCID_LOOKUP VALUES (9353093, 353093);
INSERT INTO ARTICLEID_TOCID_LOOKUP VALUES (9353881, 353881);

/* The table of contents (sidebar) of the articles that have one. */
CREATE TABLE OECX_TOC (ARTICLE_ID INTEGER, HTML_CONTENT CLOB);
INSERT INTO OECX_TOC VALUES (5644, '<toc article_id="5644"><title>elephant</title>
<entry toc_id="100001" level="1"><title>Natural history</title>
<entry toc_id="100002" level="2"><title>Habitat</title></entry>
<entry toc_id="100003" level="2"><title>Behaviour</title>
<entry toc_id="100004" level="3"><title>Family groups</title></entry></entry></entry>
<entry toc_id="100005" level="1"><title>Elephants and people</title></entry></toc>');
INSERT INTO OECX_TOC VALUES (3001, '<toc article_id="3001"><title>elephant</title>
<entry toc_id="300101" level="1"><title>Kinds of elephants</title></entry></toc>');

CREATE TABLE OECX_AUTHOR_INFO (AUTH_ID INTEGER, HTML_CONTENT CLOB);
INSERT INTO OECX_AUTHOR_INFO VALUES (11, '<name>A. N. Zoologist</name>
<credentials>Curator of Mammals, City Natural History Museum.</credentials>
<article_ref article_id="5644">elephant</article_ref>');

/* What a section refers to: LOOKUP_TYPE 1 an assembly, 2 an author. */
CREATE TABLE OECX_SECTION_EU_LOOKUPS (EDIT_UNIT_ID INTEGER, TOCKEY INTEGER, LOOKUP_ID INTEGER, LOOKUP_TYPE INTEGER);
INSERT INTO OECX_SECTION_EU_LOOKUPS VALUES (1, 9005644, 301, 1);
INSERT INTO OECX_SECTION_EU_LOOKUPS VALUES (1, 9005644, 302, 1);
INSERT INTO OECX_SECTION_EU_LOOKUPS VALUES (1, 9005644, 11, 2);

/* ---------- index entries and topic maps ---------- */
CREATE TABLE OECX_INDEX_ENTRY (IDX_STRUCT_ID INTEGER, ARTICLE_ID INTEGER, XML_TITLE VARCHAR(400), HEADWORD VARCHAR(400));
INSERT INTO OECX_INDEX_ENTRY VALUES (501, 5644, 'elephant', 'elephant <qualifier>mammal</qualifier>');
INSERT INTO OECX_INDEX_ENTRY VALUES (502, 5645, 'mammoth', 'mammoth <qualifier>extinct mammal</qualifier>');

CREATE TABLE INDEX_HOOK_LOOKUP (HOOK_ID INTEGER, IDX_STRUCT_ID INTEGER);
INSERT INTO INDEX_HOOK_LOOKUP VALUES (9001, 501);

/* The topics of an article's index entry, by type name (com.elmerel.oec2.TopicMapTypes). */
CREATE TABLE BCD_TOPIC (ARTICLE_ID INTEGER, TYPE VARCHAR(40), CONTENT CLOB);
INSERT INTO BCD_TOPIC VALUES (5644, 'Articles', '<tm_article article_id="5645">mammoth</tm_article>');
INSERT INTO BCD_TOPIC VALUES (5644, 'Images', '<tm_assembly assembly_id="301" binary_id="1">African elephant</tm_assembly>');
INSERT INTO BCD_TOPIC VALUES (5644, 'Video', '<tm_media assembly_id="302">Elephant herd</tm_media>');
INSERT INTO BCD_TOPIC VALUES (5644, 'Tables', '<tm_toc toc_id="100002">Where elephants live</tm_toc>');
INSERT INTO BCD_TOPIC VALUES (5645, 'Articles', '<tm_article article_id="5644">elephant</tm_article>');

/* ---------- subjects ("apples") ---------- */
CREATE TABLE SUBJECT_TOC_LOOKUP (SUBJECT_ID INTEGER, EB_TOC_ID INTEGER, EBI_TOC_ID INTEGER, EBK_TOC_ID INTEGER);
INSERT INTO SUBJECT_TOC_LOOKUP VALUES (1, 9005644, 9003001, 9353093);
INSERT INTO SUBJECT_TOC_LOOKUP VALUES (2, 9005645, NULL, NULL);

/* ---------- images and media ---------- */
/* MEDIA_TYPE 1 image, 8 video; a media file has no binary of its own but a FILENAME (MM_LOOKUP). */
/* The images are blank placeholders (GIF, 32 and 16 pixels square), written with CHAR() because */
/* an SQL literal holds text. */
CREATE TABLE OECX_BINARY (BINARY_ID INTEGER, BINARY BLOB, THUMBNAIL_BINARY BLOB, MEDIA_TYPE INTEGER, FILENAME VARCHAR(200));
INSERT INTO OECX_BINARY (BINARY_ID, BINARY, THUMBNAIL_BINARY, MEDIA_TYPE) VALUES (1,
'GIF89a ' || CHAR(0) || ' ' || CHAR(0) || CHAR(0) || CHAR(0) || CHAR(0) || ',' || CHAR(0) ||
CHAR(0) || CHAR(0) || CHAR(0) || ' ' || CHAR(0) || ' ' || CHAR(0) || CHAR(0) || CHAR(2) || 'd' ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'dA' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'Ad' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || 'd' || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'dA' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'Ad' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || 'd' || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'EA' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) ||
CHAR(4) || 'A' || CHAR(16) || CHAR(5) || CHAR(0) || ';',
'GIF89a' || CHAR(16) || CHAR(0) || CHAR(16) || CHAR(0) || CHAR(0) || CHAR(0) || CHAR(0) || ',' ||
CHAR(0) || CHAR(0) || CHAR(0) || CHAR(0) || CHAR(16) || CHAR(0) || CHAR(16) || CHAR(0) ||
CHAR(0) || CHAR(2) || 'd' || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) ||
'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' ||
CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' ||
CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' ||
CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' ||
CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' ||
CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' ||
CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' ||
CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' ||
CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' ||
CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' ||
CHAR(16) || CHAR(4) || ']A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' ||
CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' ||
CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' ||
CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' ||
CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' ||
CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' ||
CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' ||
CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' ||
CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' ||
CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(4) || 'A' ||
CHAR(16) || CHAR(4) || 'A' || CHAR(16) || CHAR(5) || CHAR(0) || ';',
1);
/* The other binaries show the same placeholder: copied from binary 1 through a list dropped after. */
CREATE TABLE PLACEHOLDER_BINARY (BINARY_ID INTEGER, MEDIA_TYPE INTEGER, FILENAME VARCHAR(200));
INSERT INTO PLACEHOLDER_BINARY VALUES (2, 8, 'elephant.mov');
INSERT INTO PLACEHOLDER_BINARY VALUES (3, 1, NULL);
INSERT INTO PLACEHOLDER_BINARY VALUES (271, 1, NULL);
INSERT INTO PLACEHOLDER_BINARY VALUES (64031, 1, NULL);
INSERT INTO OECX_BINARY (BINARY_ID, BINARY, THUMBNAIL_BINARY, MEDIA_TYPE, FILENAME)
SELECT P.BINARY_ID, B.BINARY, B.THUMBNAIL_BINARY, P.MEDIA_TYPE, P.FILENAME FROM OECX_BINARY B, PLACEHOLDER_BINARY P WHERE B.BINARY_ID = 1;
DROP TABLE PLACEHOLDER_BINARY;

CREATE TABLE oecx_india_chops (binary_id INTEGER, binary BLOB);

CREATE TABLE oecx_xml_assembly (xml_assembly_id INTEGER, xml_title VARCHAR(400), sort_title VARCHAR(400), thumbnail_caption VARCHAR(400), xml_caption VARCHAR(2000));
INSERT INTO oecx_xml_assembly VALUES (301, 'African elephant', 'African elephant', 'African elephant', '<p>An African elephant (<i>Loxodonta africana</i>) at a water hole.</p>');
INSERT INTO oecx_xml_assembly VALUES (302, 'Elephant herd', 'Elephant herd', 'Elephant herd (video)', '<p>A family herd crossing a river.</p>');
INSERT INTO oecx_xml_assembly VALUES (303, 'Africa: political map', 'Africa political map', 'Africa', '<p>The countries of Africa.</p>');

CREATE TABLE oecx_xml_assembly_def (xml_assembly_id INTEGER, binary_id INTEGER);
INSERT INTO oecx_xml_assembly_def VALUES (301, 1);
INSERT INTO oecx_xml_assembly_def VALUES (302, 2);
INSERT INTO oecx_xml_assembly_def VALUES (303, 3);

/* The disc bucket (MEDIA1 to MEDIA4) that holds a media file. */
CREATE TABLE MM_LOOKUP (FILENAME VARCHAR(200), BUCKET INTEGER);
INSERT INTO MM_LOOKUP VALUES ('elephant.mov', 1);

/* ---------- this day in history ---------- */
/* CONTENT_TYPE EVENT (an event of the day) or BIRTH (a person born that day). */
CREATE TABLE OECX_CALENDAR (MONTH_NBR INTEGER, DAY_NBR INTEGER, SEQ_NBR INTEGER, EVENT_YEAR INTEGER, CONTENT_TYPE VARCHAR(10), ARTICLE_ID INTEGER, XML_TEXT VARCHAR(2000));
INSERT INTO OECX_CALENDAR VALUES (7, 4, 1, 1776, 'EVENT', 0, 'The Declaration of Independence is adopted by the Continental Congress.');
INSERT INTO OECX_CALENDAR VALUES (7, 4, 2, 1826, 'EVENT', 0, 'Thomas Jefferson and John Adams die on the same day.');
INSERT INTO OECX_CALENDAR VALUES (7, 4, 3, 1804, 'BIRTH', 0, 'Nathaniel Hawthorne, American writer, is born.');
INSERT INTO OECX_CALENDAR VALUES (11, 1, 1, 1755, 'EVENT', 7003, 'An earthquake destroys most of <i>Lisbon</i>.');
INSERT INTO OECX_CALENDAR VALUES (12, 25, 1, 800, 'EVENT', 0, 'Charlemagne is crowned emperor in Rome.');
INSERT INTO OECX_CALENDAR VALUES (12, 25, 2, 1642, 'BIRTH', 0, 'Isaac Newton, English physicist, is born.');

/* ---------- page cache (CacheContentFactoryImpl: a table named by its cacheName) ---------- */
CREATE TABLE OECX_TOC_CACHE (CACHE_KEY INTEGER, CACHE_VALUE CLOB);
INSERT INTO OECX_TOC_CACHE VALUES (9005645, '<html><body><h1>mammoth</h1><p>The mammoth is an extinct relative of the elephant.</p></body></html>');

/* ========== atlas (added for the atlas: data/db/atlas.sql names these ids) ========== */
/* The maps of the places of the atlas (geographic_maps.map_assembly_id; 303 above is the map of */
/* Africa), each an assembly of one image, and the images of the places' profiles (flags 81xxx, */
/* locator maps 82xxx, graphs 83xxx, seals 84xxx, flowers 85xxx, birds 86xxx). Every image shows the */
/* blank placeholder of binary 1, copied through a list dropped after. */
INSERT INTO oecx_xml_assembly VALUES (8001, 'World: political map', 'World political map', 'World: political map', '<p>The political map of the world.</p>');
INSERT INTO oecx_xml_assembly VALUES (8002, 'World: physical map', 'World physical map', 'World: physical map', '<p>The physical map of the world.</p>');
INSERT INTO oecx_xml_assembly VALUES (8003, 'Africa: physical map', 'Africa physical map', 'Africa: physical map', '<p>The physical map of Africa.</p>');
INSERT INTO oecx_xml_assembly VALUES (8004, 'Europe: political map', 'Europe political map', 'Europe: political map', '<p>The political map of Europe.</p>');
INSERT INTO oecx_xml_assembly VALUES (8005, 'Europe: physical map', 'Europe physical map', 'Europe: physical map', '<p>The physical map of Europe.</p>');
INSERT INTO oecx_xml_assembly VALUES (8006, 'North America: political map', 'North America political map', 'North America: political map', '<p>The political map of North America.</p>');
INSERT INTO oecx_xml_assembly VALUES (8007, 'North America: physical map', 'North America physical map', 'North America: physical map', '<p>The physical map of North America.</p>');
INSERT INTO oecx_xml_assembly VALUES (8008, 'Egypt: political map', 'Egypt political map', 'Egypt: political map', '<p>The political map of Egypt.</p>');
INSERT INTO oecx_xml_assembly VALUES (8009, 'Egypt: physical map', 'Egypt physical map', 'Egypt: physical map', '<p>The physical map of Egypt.</p>');
INSERT INTO oecx_xml_assembly VALUES (8010, 'Kenya: political map', 'Kenya political map', 'Kenya: political map', '<p>The political map of Kenya.</p>');
INSERT INTO oecx_xml_assembly VALUES (8011, 'Kenya: physical map', 'Kenya physical map', 'Kenya: physical map', '<p>The physical map of Kenya.</p>');
INSERT INTO oecx_xml_assembly VALUES (8012, 'Kenya: vegetation map', 'Kenya vegetation map', 'Kenya: vegetation map', '<p>The vegetation map of Kenya.</p>');
INSERT INTO oecx_xml_assembly VALUES (8013, 'France: political map', 'France political map', 'France: political map', '<p>The political map of France.</p>');
INSERT INTO oecx_xml_assembly VALUES (8014, 'France: physical map', 'France physical map', 'France: physical map', '<p>The physical map of France.</p>');
INSERT INTO oecx_xml_assembly VALUES (8015, 'Canada: political map', 'Canada political map', 'Canada: political map', '<p>The political map of Canada.</p>');
INSERT INTO oecx_xml_assembly VALUES (8016, 'Canada: physical map', 'Canada physical map', 'Canada: physical map', '<p>The physical map of Canada.</p>');
INSERT INTO oecx_xml_assembly VALUES (8017, 'United States: political map', 'United States political map', 'United States: political map', '<p>The political map of United States.</p>');
INSERT INTO oecx_xml_assembly VALUES (8018, 'United States: physical map', 'United States physical map', 'United States: physical map', '<p>The physical map of United States.</p>');
INSERT INTO oecx_xml_assembly VALUES (8019, 'United States: population map', 'United States population map', 'United States: population map', '<p>The population map of United States.</p>');
INSERT INTO oecx_xml_assembly VALUES (8020, 'United States: precipitation map', 'United States precipitation map', 'United States: precipitation map', '<p>The precipitation map of United States.</p>');
INSERT INTO oecx_xml_assembly VALUES (8021, 'California: political map', 'California political map', 'California: political map', '<p>The political map of California.</p>');
INSERT INTO oecx_xml_assembly VALUES (8022, 'California: county map', 'California county map', 'California: county map', '<p>The county map of California.</p>');
INSERT INTO oecx_xml_assembly VALUES (8023, 'Texas: political map', 'Texas political map', 'Texas: political map', '<p>The political map of Texas.</p>');
INSERT INTO oecx_xml_assembly VALUES (8024, 'Washington, D.C.: political map', 'Washington, D.C. political map', 'Washington, D.C.: political map', '<p>The political map of Washington, D.C..</p>');
INSERT INTO oecx_xml_assembly VALUES (8025, 'Ontario: political map', 'Ontario political map', 'Ontario: political map', '<p>The political map of Ontario.</p>');
INSERT INTO oecx_xml_assembly VALUES (8026, 'Atlantic Ocean', 'Atlantic Ocean', 'Atlantic Ocean', '<p>Map of the Atlantic Ocean.</p>');
INSERT INTO oecx_xml_assembly VALUES (8027, 'Pacific Ocean', 'Pacific Ocean', 'Pacific Ocean', '<p>Map of the Pacific Ocean.</p>');
INSERT INTO oecx_xml_assembly_def VALUES (8001, 88001);
INSERT INTO oecx_xml_assembly_def VALUES (8002, 88002);
INSERT INTO oecx_xml_assembly_def VALUES (8003, 88003);
INSERT INTO oecx_xml_assembly_def VALUES (8004, 88004);
INSERT INTO oecx_xml_assembly_def VALUES (8005, 88005);
INSERT INTO oecx_xml_assembly_def VALUES (8006, 88006);
INSERT INTO oecx_xml_assembly_def VALUES (8007, 88007);
INSERT INTO oecx_xml_assembly_def VALUES (8008, 88008);
INSERT INTO oecx_xml_assembly_def VALUES (8009, 88009);
INSERT INTO oecx_xml_assembly_def VALUES (8010, 88010);
INSERT INTO oecx_xml_assembly_def VALUES (8011, 88011);
INSERT INTO oecx_xml_assembly_def VALUES (8012, 88012);
INSERT INTO oecx_xml_assembly_def VALUES (8013, 88013);
INSERT INTO oecx_xml_assembly_def VALUES (8014, 88014);
INSERT INTO oecx_xml_assembly_def VALUES (8015, 88015);
INSERT INTO oecx_xml_assembly_def VALUES (8016, 88016);
INSERT INTO oecx_xml_assembly_def VALUES (8017, 88017);
INSERT INTO oecx_xml_assembly_def VALUES (8018, 88018);
INSERT INTO oecx_xml_assembly_def VALUES (8019, 88019);
INSERT INTO oecx_xml_assembly_def VALUES (8020, 88020);
INSERT INTO oecx_xml_assembly_def VALUES (8021, 88021);
INSERT INTO oecx_xml_assembly_def VALUES (8022, 88022);
INSERT INTO oecx_xml_assembly_def VALUES (8023, 88023);
INSERT INTO oecx_xml_assembly_def VALUES (8024, 88024);
INSERT INTO oecx_xml_assembly_def VALUES (8025, 88025);
INSERT INTO oecx_xml_assembly_def VALUES (8026, 88026);
INSERT INTO oecx_xml_assembly_def VALUES (8027, 88027);
CREATE TABLE ATLAS_PLACEHOLDER_BINARY (BINARY_ID INTEGER, MEDIA_TYPE INTEGER);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88001, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88002, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88003, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88004, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88005, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88006, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88007, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88008, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88009, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88010, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88011, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88012, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88013, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88014, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88015, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88016, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88017, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88018, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88019, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88020, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88021, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88022, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88023, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88024, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88025, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88026, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (88027, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (81062, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (81101, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (81070, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (81041, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (81204, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (81230, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (81244, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (81282, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (81303, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (82062, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (82101, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (82070, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (82041, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (82204, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (83062, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (83101, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (83070, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (83041, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (83204, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (84244, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (84282, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (85230, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (85244, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (85282, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (86244, 1);
INSERT INTO ATLAS_PLACEHOLDER_BINARY VALUES (86282, 1);
INSERT INTO OECX_BINARY (BINARY_ID, BINARY, THUMBNAIL_BINARY, MEDIA_TYPE)
SELECT P.BINARY_ID, B.BINARY, B.THUMBNAIL_BINARY, P.MEDIA_TYPE FROM OECX_BINARY B, ATLAS_PLACEHOLDER_BINARY P WHERE B.BINARY_ID = 1;
DROP TABLE ATLAS_PLACEHOLDER_BINARY;
