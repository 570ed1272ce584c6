/* Search text and gist of each page (TOC key) of the sample content (data/db/oecx.sql), by edit unit: */
/* the table the 014 SearchdbUpdater exports, at jdbc:axiondb:searchdb:./data/searchdb. */
CREATE TABLE BCD_SEARCH_RESULT (EDIT_UNIT_ID INTEGER, TOCKEY INTEGER, SEARCH_CONTENT CLOB, GIST_CONTENT CLOB);
INSERT INTO BCD_SEARCH_RESULT VALUES (1, 9005644, 'Elephants are the largest living land animals. Two kinds survive, the African and the Asian elephant; their extinct relatives include the mammoth. A herd on the move is shown in Elephant herd (video). ELEPHANT, the largest of living land animals, the sole survivor of the order Proboscidea.', 'Elephants are the largest living land animals.');
INSERT INTO BCD_SEARCH_RESULT VALUES (1, 100001, 'Elephants live for about 60 years and eat up to 150 kg of plants a day.', 'Elephants live for about 60 years.');
INSERT INTO BCD_SEARCH_RESULT VALUES (1, 100002, 'They live in savanna, forest and desert, as long as water is near; see behaviour.', 'They live in savanna, forest and desert.');
INSERT INTO BCD_SEARCH_RESULT VALUES (1, 100003, 'Elephants are social animals that talk over long distances by low sounds. Family groups. A herd is a family of females and their young, led by the oldest female.', 'Elephants are social animals.');
INSERT INTO BCD_SEARCH_RESULT VALUES (1, 100005, 'Elephants have been tamed for work and war for over 4,000 years.', 'Elephants have been tamed for work and war.');
INSERT INTO BCD_SEARCH_RESULT VALUES (2, 9005645, 'The mammoth is an extinct relative of the elephant, known from frozen remains in Siberia.', 'The mammoth is an extinct relative of the elephant.');
INSERT INTO BCD_SEARCH_RESULT VALUES (3, 9007002, 'The Olympic Games returned to Athens in 2004.', 'The Olympic Games returned to Athens in 2004.');
INSERT INTO BCD_SEARCH_RESULT VALUES (4, 9007003, 'Lisbon (Portuguese: Lisboa) is the capital of Portugal, on the estuary of the Tagus River. Its old quarter, the Alfama, climbs the hill below the Castle of São Jorge. The earthquake of 1755 destroyed most of the city.', 'Lisbon is the capital of Portugal.');
INSERT INTO BCD_SEARCH_RESULT VALUES (5, 9003001, 'The elephant is the biggest animal that lives on land.', 'The elephant is the biggest animal that lives on land.');
INSERT INTO BCD_SEARCH_RESULT VALUES (5, 300101, 'There are two kinds of elephants: African elephants and Asian elephants.', 'There are two kinds of elephants.');
INSERT INTO BCD_SEARCH_RESULT VALUES (6, 9353093, 'Elephants use their trunks to smell, breathe, drink and pick things up.', 'Elephants use their trunks.');
INSERT INTO BCD_SEARCH_RESULT VALUES (7, 9353881, 'Tyrannosaurus rex was a huge meat-eating dinosaur.', 'Tyrannosaurus rex was a huge meat-eating dinosaur.');
