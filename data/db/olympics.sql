/* Olympic medal winners: the tables the 021 medals beans and MedalWinnersQueryResultGenerator read, */
/* at jdbc:axiondb:olympics:data/olympics (com.elmerel.cd.olympics.sql.dbURL). */
/* Games editions; only Summer games are offered in the edition choice. */
CREATE TABLE games (games_id INTEGER, city VARCHAR(40), game_year INTEGER, season VARCHAR(10));
INSERT INTO games VALUES (1, 'Sydney', 2000, 'Summer');
INSERT INTO games VALUES (2, 'Salt Lake City', 2002, 'Winter');
INSERT INTO games VALUES (3, 'Athens', 2004, 'Summer');
CREATE TABLE SPORT (SPORT_ID INTEGER, NAME VARCHAR(40));
INSERT INTO SPORT VALUES (1, 'Athletics');
INSERT INTO SPORT VALUES (2, 'Swimming');
/* code is the country choice's value; Canada has no medal here (an empty result). */
CREATE TABLE country (country_id INTEGER, code VARCHAR(3), name VARCHAR(40));
INSERT INTO country VALUES (1, 'USA', 'United States');
INSERT INTO country VALUES (2, 'JPN', 'Japan');
INSERT INTO country VALUES (3, 'NED', 'Netherlands');
INSERT INTO country VALUES (4, 'AUS', 'Australia');
INSERT INTO country VALUES (5, 'KEN', 'Kenya');
INSERT INTO country VALUES (6, 'POR', 'Portugal');
INSERT INTO country VALUES (7, 'TRI', 'Trinidad and Tobago');
INSERT INTO country VALUES (8, 'BAR', 'Barbados');
INSERT INTO country VALUES (9, 'ROU', 'Romania');
INSERT INTO country VALUES (10, 'RUS', 'Russia');
INSERT INTO country VALUES (11, 'RSA', 'South Africa');
INSERT INTO country VALUES (12, 'CAN', 'Canada');
/* One row per event held at one edition; gender M (men), W (women) or X (mixed). */
CREATE TABLE OLYMPIC_COMPETITION (competition_id INTEGER, game_year INTEGER, sport_id INTEGER, sport_name VARCHAR(40), event_id INTEGER, event_name VARCHAR(60), gender VARCHAR(1));
INSERT INTO OLYMPIC_COMPETITION VALUES (1, 2000, 1, 'Athletics', 101, '100 m', 'M');
INSERT INTO OLYMPIC_COMPETITION VALUES (2, 2004, 1, 'Athletics', 101, '100 m', 'M');
INSERT INTO OLYMPIC_COMPETITION VALUES (3, 2000, 1, 'Athletics', 102, 'Marathon', 'W');
INSERT INTO OLYMPIC_COMPETITION VALUES (4, 2004, 1, 'Athletics', 102, 'Marathon', 'W');
INSERT INTO OLYMPIC_COMPETITION VALUES (5, 2000, 2, 'Swimming', 201, '100 m freestyle', 'M');
INSERT INTO OLYMPIC_COMPETITION VALUES (6, 2004, 2, 'Swimming', 201, '100 m freestyle', 'M');
/* medal 1 gold, 2 silver, 3 bronze. */
CREATE TABLE OLYMPIC_RESULT (competition_id INTEGER, first_name VARCHAR(40), last_name VARCHAR(40), medal INTEGER, result VARCHAR(20), country_id INTEGER, country_name VARCHAR(40));
INSERT INTO OLYMPIC_RESULT VALUES (1, 'Maurice', 'Greene', 1, '9.87', 1, 'United States');
INSERT INTO OLYMPIC_RESULT VALUES (1, 'Ato', 'Boldon', 2, '9.99', 7, 'Trinidad and Tobago');
INSERT INTO OLYMPIC_RESULT VALUES (1, 'Obadele', 'Thompson', 3, '10.04', 8, 'Barbados');
INSERT INTO OLYMPIC_RESULT VALUES (2, 'Justin', 'Gatlin', 1, '9.85', 1, 'United States');
INSERT INTO OLYMPIC_RESULT VALUES (2, 'Francis', 'Obikwelu', 2, '9.86', 6, 'Portugal');
INSERT INTO OLYMPIC_RESULT VALUES (2, 'Maurice', 'Greene', 3, '9.87', 1, 'United States');
INSERT INTO OLYMPIC_RESULT VALUES (3, 'Naoko', 'Takahashi', 1, '2:23:14', 2, 'Japan');
INSERT INTO OLYMPIC_RESULT VALUES (3, 'Lidia', 'Simon', 2, '2:23:22', 9, 'Romania');
INSERT INTO OLYMPIC_RESULT VALUES (3, 'Joyce', 'Chepchumba', 3, '2:24:45', 5, 'Kenya');
INSERT INTO OLYMPIC_RESULT VALUES (4, 'Mizuki', 'Noguchi', 1, '2:26:20', 2, 'Japan');
INSERT INTO OLYMPIC_RESULT VALUES (4, 'Catherine', 'Ndereba', 2, '2:26:32', 5, 'Kenya');
INSERT INTO OLYMPIC_RESULT VALUES (4, 'Deena', 'Kastor', 3, '2:27:20', 1, 'United States');
INSERT INTO OLYMPIC_RESULT VALUES (5, 'Pieter', 'van den Hoogenband', 1, '48.30', 3, 'Netherlands');
INSERT INTO OLYMPIC_RESULT VALUES (5, 'Alexander', 'Popov', 2, '48.69', 10, 'Russia');
INSERT INTO OLYMPIC_RESULT VALUES (5, 'Gary', 'Hall', 3, '48.73', 1, 'United States');
INSERT INTO OLYMPIC_RESULT VALUES (6, 'Pieter', 'van den Hoogenband', 1, '48.17', 3, 'Netherlands');
INSERT INTO OLYMPIC_RESULT VALUES (6, 'Roland', 'Schoeman', 2, '48.23', 11, 'South Africa');
INSERT INTO OLYMPIC_RESULT VALUES (6, 'Ian', 'Thorpe', 3, '48.56', 4, 'Australia');
