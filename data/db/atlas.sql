/* Atlas sample content: the places of the atlas, their attributes, statistics and maps, read by */
/* com.elmerel.atlas (DbAtlasContentFactory, GeographicAttributesDbBean, the atlas XML) and the atlas */
/* pages. Built by the build into target/content/data/atlas (jdbc:axiondb:atlas:data/atlas). */
/* Ids are those of the atlas page's lists of places; 0 is the world. The maps are assemblies and the */
/* images (flags, locator maps, ...) binaries of the content database (data/db/oecx.sql, atlas section). */
/* Names and values are XML text: they may hold the OEC entities. */

/* ---------- places ---------- */
/* geog_type WORLD, CONTINENT, COUNTRY, STATE (a state or province) or OCEAN (an ocean or sea); */
/* parent_id is the place it lies in. */
CREATE TABLE geography (geographic_id INTEGER, geog_type VARCHAR(16), parent_id INTEGER);
INSERT INTO geography VALUES (0, 'WORLD', NULL);
INSERT INTO geography VALUES (1, 'CONTINENT', 0);
INSERT INTO geography VALUES (5, 'CONTINENT', 0);
INSERT INTO geography VALUES (6, 'CONTINENT', 0);
INSERT INTO geography VALUES (62, 'COUNTRY', 1);
INSERT INTO geography VALUES (101, 'COUNTRY', 1);
INSERT INTO geography VALUES (70, 'COUNTRY', 5);
INSERT INTO geography VALUES (153, 'COUNTRY', 5);
INSERT INTO geography VALUES (41, 'COUNTRY', 6);
INSERT INTO geography VALUES (204, 'COUNTRY', 6);
INSERT INTO geography VALUES (230, 'STATE', 41);
INSERT INTO geography VALUES (244, 'STATE', 204);
INSERT INTO geography VALUES (282, 'STATE', 204);
INSERT INTO geography VALUES (303, 'STATE', 204);
INSERT INTO geography VALUES (292, 'OCEAN', 0);
INSERT INTO geography VALUES (300, 'OCEAN', 0);

/* ---------- attribute types ---------- */
/* kind TITLE (the name), ARTICLE (the place's article id in a library: 4 EB, 100 EBI, 99 EBK), */
/* ASSET (the binary id of an image), PROFILE (a line of the profile) or STATISTIC (a row of the */
/* statistics, under its category). seq_nbr orders the lines and rows. A place names an article only */
/* where the sample content (data/db/oecx.sql) holds it. */
CREATE TABLE geographic_attribute_types (attribute_type_id INTEGER, description VARCHAR(200), kind VARCHAR(16), category VARCHAR(100), seq_nbr INTEGER);
INSERT INTO geographic_attribute_types VALUES (1, 'TITLE', 'TITLE', NULL, 1);
INSERT INTO geographic_attribute_types VALUES (3, 'LOCATOR ASSET ID', 'ASSET', NULL, 3);
INSERT INTO geographic_attribute_types VALUES (4, 'EB ARTICLE ID', 'ARTICLE', NULL, 4);
INSERT INTO geographic_attribute_types VALUES (10, 'FLAG ASSET ID', 'ASSET', NULL, 5);
INSERT INTO geographic_attribute_types VALUES (30, 'SEAL ASSET ID', 'ASSET', NULL, 6);
INSERT INTO geographic_attribute_types VALUES (32, 'FLOWER ASSET ID', 'ASSET', NULL, 7);
INSERT INTO geographic_attribute_types VALUES (34, 'BIRD ASSET ID', 'ASSET', NULL, 8);
INSERT INTO geographic_attribute_types VALUES (36, 'GRAPH ASSET ID', 'ASSET', NULL, 9);
INSERT INTO geographic_attribute_types VALUES (99, 'EBK ARTICLE ID', 'ARTICLE', NULL, 10);
INSERT INTO geographic_attribute_types VALUES (100, 'EBI ARTICLE ID', 'ARTICLE', NULL, 11);
INSERT INTO geographic_attribute_types VALUES (11, 'Official name', 'PROFILE', NULL, 20);
INSERT INTO geographic_attribute_types VALUES (12, 'Form of government', 'PROFILE', NULL, 21);
INSERT INTO geographic_attribute_types VALUES (13, 'Head of state', 'PROFILE', NULL, 22);
INSERT INTO geographic_attribute_types VALUES (14, 'Capital', 'PROFILE', NULL, 23);
INSERT INTO geographic_attribute_types VALUES (15, 'Official language', 'PROFILE', NULL, 24);
INSERT INTO geographic_attribute_types VALUES (16, 'Monetary unit', 'PROFILE', NULL, 25);
INSERT INTO geographic_attribute_types VALUES (17, 'Nickname', 'PROFILE', NULL, 26);
INSERT INTO geographic_attribute_types VALUES (18, 'Date of admission', 'PROFILE', NULL, 27);
INSERT INTO geographic_attribute_types VALUES (40, 'Population (2006 estimate)', 'STATISTIC', 'Population', 40);
INSERT INTO geographic_attribute_types VALUES (41, 'Density, persons per sq km', 'STATISTIC', 'Population', 41);
INSERT INTO geographic_attribute_types VALUES (42, 'Birth rate per 1,000 population', 'STATISTIC', 'Population', 42);
INSERT INTO geographic_attribute_types VALUES (43, 'Life expectancy at birth (years)', 'STATISTIC', 'Population', 43);
INSERT INTO geographic_attribute_types VALUES (50, 'Total area (sq km)', 'STATISTIC', 'Area', 50);
INSERT INTO geographic_attribute_types VALUES (51, 'Total area (sq mi)', 'STATISTIC', 'Area', 51);
INSERT INTO geographic_attribute_types VALUES (52, 'Greatest depth (m)', 'STATISTIC', 'Area', 52);
INSERT INTO geographic_attribute_types VALUES (60, 'Gross national income (U.S.$''000,000)', 'STATISTIC', 'Economy', 60);
INSERT INTO geographic_attribute_types VALUES (61, 'Gross national income per capita (U.S.$)', 'STATISTIC', 'Economy', 61);

/* ---------- attributes ---------- */
CREATE TABLE geographic_attributes (geographic_id INTEGER, attribute_type_id INTEGER, VALUE VARCHAR(2000));
/* world and continents */
INSERT INTO geographic_attributes VALUES (0, 1, 'World');
INSERT INTO geographic_attributes VALUES (0, 40, '6,555,000,000');
INSERT INTO geographic_attributes VALUES (0, 41, '48');
INSERT INTO geographic_attributes VALUES (0, 50, '136,000,000');
INSERT INTO geographic_attributes VALUES (0, 51, '52,500,000');
INSERT INTO geographic_attributes VALUES (1, 1, 'Africa');
INSERT INTO geographic_attributes VALUES (1, 40, '924,000,000');
INSERT INTO geographic_attributes VALUES (1, 50, '30,365,000');
INSERT INTO geographic_attributes VALUES (1, 51, '11,724,000');
INSERT INTO geographic_attributes VALUES (5, 1, 'Europe');
INSERT INTO geographic_attributes VALUES (5, 40, '730,000,000');
INSERT INTO geographic_attributes VALUES (5, 50, '9,938,000');
INSERT INTO geographic_attributes VALUES (5, 51, '3,837,000');
INSERT INTO geographic_attributes VALUES (6, 1, 'North America');
INSERT INTO geographic_attributes VALUES (6, 40, '519,000,000');
INSERT INTO geographic_attributes VALUES (6, 50, '24,474,000');
INSERT INTO geographic_attributes VALUES (6, 51, '9,449,000');
/* Egypt */
INSERT INTO geographic_attributes VALUES (62, 1, 'Egypt');
INSERT INTO geographic_attributes VALUES (62, 3, '82062');
INSERT INTO geographic_attributes VALUES (62, 10, '81062');
INSERT INTO geographic_attributes VALUES (62, 36, '83062');
INSERT INTO geographic_attributes VALUES (62, 11, 'Arab Republic of Egypt');
INSERT INTO geographic_attributes VALUES (62, 12, 'republic with one legislative house');
INSERT INTO geographic_attributes VALUES (62, 13, 'President');
INSERT INTO geographic_attributes VALUES (62, 14, 'Cairo');
INSERT INTO geographic_attributes VALUES (62, 15, 'Arabic');
INSERT INTO geographic_attributes VALUES (62, 16, 'Egyptian pound (LE)');
INSERT INTO geographic_attributes VALUES (62, 40, '75,437,000');
INSERT INTO geographic_attributes VALUES (62, 41, '75');
INSERT INTO geographic_attributes VALUES (62, 42, '25');
INSERT INTO geographic_attributes VALUES (62, 43, '71');
INSERT INTO geographic_attributes VALUES (62, 50, '1,009,450');
INSERT INTO geographic_attributes VALUES (62, 51, '389,751');
INSERT INTO geographic_attributes VALUES (62, 60, '101,153');
INSERT INTO geographic_attributes VALUES (62, 61, '1,390');
/* Kenya */
INSERT INTO geographic_attributes VALUES (101, 1, 'Kenya');
INSERT INTO geographic_attributes VALUES (101, 3, '82101');
INSERT INTO geographic_attributes VALUES (101, 10, '81101');
INSERT INTO geographic_attributes VALUES (101, 36, '83101');
INSERT INTO geographic_attributes VALUES (101, 11, 'Republic of Kenya');
INSERT INTO geographic_attributes VALUES (101, 12, 'multiparty republic with one legislative house');
INSERT INTO geographic_attributes VALUES (101, 13, 'President');
INSERT INTO geographic_attributes VALUES (101, 14, 'Nairobi');
INSERT INTO geographic_attributes VALUES (101, 15, 'Swahili; English');
INSERT INTO geographic_attributes VALUES (101, 16, 'Kenya shilling (K Sh)');
INSERT INTO geographic_attributes VALUES (101, 40, '34,708,000');
INSERT INTO geographic_attributes VALUES (101, 41, '60');
INSERT INTO geographic_attributes VALUES (101, 42, '39');
INSERT INTO geographic_attributes VALUES (101, 43, '49');
INSERT INTO geographic_attributes VALUES (101, 50, '582,646');
INSERT INTO geographic_attributes VALUES (101, 51, '224,961');
INSERT INTO geographic_attributes VALUES (101, 60, '18,025');
INSERT INTO geographic_attributes VALUES (101, 61, '&mdash;');
/* France */
INSERT INTO geographic_attributes VALUES (70, 1, 'France');
INSERT INTO geographic_attributes VALUES (70, 3, '82070');
INSERT INTO geographic_attributes VALUES (70, 10, '81070');
INSERT INTO geographic_attributes VALUES (70, 36, '83070');
INSERT INTO geographic_attributes VALUES (70, 11, 'French Republic');
INSERT INTO geographic_attributes VALUES (70, 12, 'republic with two legislative houses');
INSERT INTO geographic_attributes VALUES (70, 13, 'President');
INSERT INTO geographic_attributes VALUES (70, 14, 'Paris');
INSERT INTO geographic_attributes VALUES (70, 15, 'French');
INSERT INTO geographic_attributes VALUES (70, 16, 'euro (&euro;)');
INSERT INTO geographic_attributes VALUES (70, 40, '61,045,000');
INSERT INTO geographic_attributes VALUES (70, 41, '112');
INSERT INTO geographic_attributes VALUES (70, 42, '13');
INSERT INTO geographic_attributes VALUES (70, 43, '80');
INSERT INTO geographic_attributes VALUES (70, 50, '543,965');
INSERT INTO geographic_attributes VALUES (70, 51, '210,026');
INSERT INTO geographic_attributes VALUES (70, 60, '2,177,000');
INSERT INTO geographic_attributes VALUES (70, 61, '34,810');
/* Portugal (its EB article: the sample article of its capital, Lisbon) */
INSERT INTO geographic_attributes VALUES (153, 1, 'Portugal');
INSERT INTO geographic_attributes VALUES (153, 4, '7003');
INSERT INTO geographic_attributes VALUES (153, 11, 'Portuguese Republic');
INSERT INTO geographic_attributes VALUES (153, 12, 'republic with one legislative house');
INSERT INTO geographic_attributes VALUES (153, 13, 'President');
INSERT INTO geographic_attributes VALUES (153, 14, 'Lisbon');
INSERT INTO geographic_attributes VALUES (153, 15, 'Portuguese');
INSERT INTO geographic_attributes VALUES (153, 16, 'euro (&euro;)');
INSERT INTO geographic_attributes VALUES (153, 40, '10,599,000');
INSERT INTO geographic_attributes VALUES (153, 41, '115');
INSERT INTO geographic_attributes VALUES (153, 42, '10');
INSERT INTO geographic_attributes VALUES (153, 43, '78');
INSERT INTO geographic_attributes VALUES (153, 50, '92,090');
INSERT INTO geographic_attributes VALUES (153, 51, '35,556');
INSERT INTO geographic_attributes VALUES (153, 60, '170,739');
INSERT INTO geographic_attributes VALUES (153, 61, '16,170');
/* Canada */
INSERT INTO geographic_attributes VALUES (41, 1, 'Canada');
INSERT INTO geographic_attributes VALUES (41, 3, '82041');
INSERT INTO geographic_attributes VALUES (41, 10, '81041');
INSERT INTO geographic_attributes VALUES (41, 36, '83041');
INSERT INTO geographic_attributes VALUES (41, 11, 'Canada');
INSERT INTO geographic_attributes VALUES (41, 12, 'federal multiparty parliamentary state with two legislative houses');
INSERT INTO geographic_attributes VALUES (41, 13, 'British Monarch');
INSERT INTO geographic_attributes VALUES (41, 14, 'Ottawa');
INSERT INTO geographic_attributes VALUES (41, 15, 'English; French');
INSERT INTO geographic_attributes VALUES (41, 16, 'Canadian dollar (Can$)');
INSERT INTO geographic_attributes VALUES (41, 40, '32,623,000');
INSERT INTO geographic_attributes VALUES (41, 41, '3');
INSERT INTO geographic_attributes VALUES (41, 42, '11');
INSERT INTO geographic_attributes VALUES (41, 43, '80');
INSERT INTO geographic_attributes VALUES (41, 50, '9,984,670');
INSERT INTO geographic_attributes VALUES (41, 51, '3,855,103');
INSERT INTO geographic_attributes VALUES (41, 60, '1,051,000');
INSERT INTO geographic_attributes VALUES (41, 61, '32,600');
/* United States */
INSERT INTO geographic_attributes VALUES (204, 1, 'United States');
INSERT INTO geographic_attributes VALUES (204, 3, '82204');
INSERT INTO geographic_attributes VALUES (204, 10, '81204');
INSERT INTO geographic_attributes VALUES (204, 36, '83204');
INSERT INTO geographic_attributes VALUES (204, 11, 'United States of America');
INSERT INTO geographic_attributes VALUES (204, 12, 'federal republic with two legislative houses');
INSERT INTO geographic_attributes VALUES (204, 13, 'President');
INSERT INTO geographic_attributes VALUES (204, 14, 'Washington, D.C.');
INSERT INTO geographic_attributes VALUES (204, 15, 'none');
INSERT INTO geographic_attributes VALUES (204, 16, 'dollar (U.S.$)');
INSERT INTO geographic_attributes VALUES (204, 40, '299,399,000');
INSERT INTO geographic_attributes VALUES (204, 41, '31');
INSERT INTO geographic_attributes VALUES (204, 42, '14');
INSERT INTO geographic_attributes VALUES (204, 43, '78');
INSERT INTO geographic_attributes VALUES (204, 50, '9,522,055');
INSERT INTO geographic_attributes VALUES (204, 51, '3,676,486');
INSERT INTO geographic_attributes VALUES (204, 60, '12,970,000');
INSERT INTO geographic_attributes VALUES (204, 61, '43,740');
/* Ontario, California, Texas, Washington, D.C. */
INSERT INTO geographic_attributes VALUES (230, 1, 'Ontario');
INSERT INTO geographic_attributes VALUES (230, 10, '81230');
INSERT INTO geographic_attributes VALUES (230, 32, '85230');
INSERT INTO geographic_attributes VALUES (230, 14, 'Toronto');
INSERT INTO geographic_attributes VALUES (230, 18, '1867');
INSERT INTO geographic_attributes VALUES (244, 1, 'California');
INSERT INTO geographic_attributes VALUES (244, 10, '81244');
INSERT INTO geographic_attributes VALUES (244, 30, '84244');
INSERT INTO geographic_attributes VALUES (244, 32, '85244');
INSERT INTO geographic_attributes VALUES (244, 34, '86244');
INSERT INTO geographic_attributes VALUES (244, 14, 'Sacramento');
INSERT INTO geographic_attributes VALUES (244, 17, 'Golden State');
INSERT INTO geographic_attributes VALUES (244, 18, 'September 9, 1850 (31st state)');
INSERT INTO geographic_attributes VALUES (282, 1, 'Texas');
INSERT INTO geographic_attributes VALUES (282, 10, '81282');
INSERT INTO geographic_attributes VALUES (282, 30, '84282');
INSERT INTO geographic_attributes VALUES (282, 32, '85282');
INSERT INTO geographic_attributes VALUES (282, 34, '86282');
INSERT INTO geographic_attributes VALUES (282, 14, 'Austin');
INSERT INTO geographic_attributes VALUES (282, 17, 'Lone Star State');
INSERT INTO geographic_attributes VALUES (282, 18, 'December 29, 1845 (28th state)');
INSERT INTO geographic_attributes VALUES (303, 1, 'Washington, D.C.');
INSERT INTO geographic_attributes VALUES (303, 10, '81303');
/* oceans */
INSERT INTO geographic_attributes VALUES (292, 1, 'Atlantic Ocean');
INSERT INTO geographic_attributes VALUES (292, 50, '82,400,000');
INSERT INTO geographic_attributes VALUES (292, 51, '31,800,000');
INSERT INTO geographic_attributes VALUES (292, 52, '8,605');
INSERT INTO geographic_attributes VALUES (300, 1, 'Pacific Ocean');
INSERT INTO geographic_attributes VALUES (300, 50, '166,000,000');
INSERT INTO geographic_attributes VALUES (300, 51, '64,000,000');
INSERT INTO geographic_attributes VALUES (300, 52, '10,920');

/* ---------- notes to the rows of the statistics ---------- */
CREATE TABLE geographic_rownotes (geographic_id INTEGER, attribute_type_id INTEGER, note VARCHAR(1000));
INSERT INTO geographic_rownotes VALUES (204, 40, 'Includes the 50 states and the District of Columbia.');
INSERT INTO geographic_rownotes VALUES (204, 50, 'Includes inland water and the U.S. share of the Great Lakes.');
INSERT INTO geographic_rownotes VALUES (101, 60, 'Estimate.');

/* ---------- maps ---------- */
/* theme_type: 0 political, 1 physical, 2 generic (the one map of a place without a political map), */
/* 3 land use, 4 peoples, 5 population, 6 precipitation, 7 vegetation, 8 county. The default theme of */
/* a place is its lowest type. map_assembly_id is an assembly of the content database: 303 and 8001 */
/* to 8027 (data/db/oecx.sql). */
CREATE TABLE geographic_maps (geographic_id INTEGER, theme_type INTEGER, map_assembly_id INTEGER);
INSERT INTO geographic_maps VALUES (0, 0, 8001);
INSERT INTO geographic_maps VALUES (0, 1, 8002);
INSERT INTO geographic_maps VALUES (1, 0, 303);
INSERT INTO geographic_maps VALUES (1, 1, 8003);
INSERT INTO geographic_maps VALUES (5, 0, 8004);
INSERT INTO geographic_maps VALUES (5, 1, 8005);
INSERT INTO geographic_maps VALUES (6, 0, 8006);
INSERT INTO geographic_maps VALUES (6, 1, 8007);
INSERT INTO geographic_maps VALUES (62, 0, 8008);
INSERT INTO geographic_maps VALUES (62, 1, 8009);
INSERT INTO geographic_maps VALUES (101, 0, 8010);
INSERT INTO geographic_maps VALUES (101, 1, 8011);
INSERT INTO geographic_maps VALUES (101, 7, 8012);
INSERT INTO geographic_maps VALUES (70, 0, 8013);
INSERT INTO geographic_maps VALUES (70, 1, 8014);
INSERT INTO geographic_maps VALUES (153, 2, 8004);
INSERT INTO geographic_maps VALUES (41, 0, 8015);
INSERT INTO geographic_maps VALUES (41, 1, 8016);
INSERT INTO geographic_maps VALUES (204, 0, 8017);
INSERT INTO geographic_maps VALUES (204, 1, 8018);
INSERT INTO geographic_maps VALUES (204, 5, 8019);
INSERT INTO geographic_maps VALUES (204, 6, 8020);
INSERT INTO geographic_maps VALUES (244, 0, 8021);
INSERT INTO geographic_maps VALUES (244, 8, 8022);
INSERT INTO geographic_maps VALUES (282, 0, 8023);
INSERT INTO geographic_maps VALUES (303, 0, 8024);
INSERT INTO geographic_maps VALUES (230, 0, 8025);
INSERT INTO geographic_maps VALUES (292, 2, 8026);
INSERT INTO geographic_maps VALUES (300, 2, 8027);
