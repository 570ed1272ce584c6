/* Academy Award nominations: the tables the 006 oscars beans (CategoryBean, YearBean, */
/* QueryResultGenerator) read, at jdbc:axiondb:oscars:data/oscars (com.elmerel.cd.oscars.sql.dbURL). */
CREATE TABLE OSCAR_CATEGORY (category_id INTEGER, name VARCHAR(40));
INSERT INTO OSCAR_CATEGORY VALUES (1, 'Best Picture');
INSERT INTO OSCAR_CATEGORY VALUES (2, 'Best Director');
INSERT INTO OSCAR_CATEGORY VALUES (3, 'Best Actor');
INSERT INTO OSCAR_CATEGORY VALUES (4, 'Best Actress');
/* One row per nomination; award_year is the year of the films honoured; winner W (won) or N. */
CREATE TABLE OSCAR_NOMINATION (category_id INTEGER, award_year INTEGER, film VARCHAR(80), nominee VARCHAR(80), character_name VARCHAR(60), producer VARCHAR(80), director VARCHAR(60), country VARCHAR(20), winner VARCHAR(1));
INSERT INTO OSCAR_NOMINATION VALUES (1, 1939, 'Gone with the Wind', 'David O. Selznick', NULL, 'David O. Selznick', 'Victor Fleming', 'USA', 'W');
INSERT INTO OSCAR_NOMINATION VALUES (1, 1939, 'The Wizard of Oz', 'Mervyn LeRoy', NULL, 'Mervyn LeRoy', 'Victor Fleming', 'USA', 'N');
INSERT INTO OSCAR_NOMINATION VALUES (2, 1939, 'Gone with the Wind', 'Victor Fleming', NULL, 'David O. Selznick', 'Victor Fleming', 'USA', 'W');
INSERT INTO OSCAR_NOMINATION VALUES (3, 1939, 'Goodbye, Mr. Chips', 'Robert Donat', 'Charles Chipping', 'Victor Saville', 'Sam Wood', 'UK', 'W');
INSERT INTO OSCAR_NOMINATION VALUES (3, 1939, 'Gone with the Wind', 'Clark Gable', 'Rhett Butler', 'David O. Selznick', 'Victor Fleming', 'USA', 'N');
INSERT INTO OSCAR_NOMINATION VALUES (4, 1939, 'Gone with the Wind', 'Vivien Leigh', 'Scarlett O''Hara', 'David O. Selznick', 'Victor Fleming', 'USA', 'W');
INSERT INTO OSCAR_NOMINATION VALUES (1, 1943, 'Casablanca', 'Hal B. Wallis', NULL, 'Hal B. Wallis', 'Michael Curtiz', 'USA', 'W');
INSERT INTO OSCAR_NOMINATION VALUES (1, 1943, 'The Song of Bernadette', 'William Perlberg', NULL, 'William Perlberg', 'Henry King', 'USA', 'N');
INSERT INTO OSCAR_NOMINATION VALUES (2, 1943, 'Casablanca', 'Michael Curtiz', NULL, 'Hal B. Wallis', 'Michael Curtiz', 'USA', 'W');
INSERT INTO OSCAR_NOMINATION VALUES (3, 1943, 'Watch on the Rhine', 'Paul Lukas', 'Kurt Muller', 'Hal B. Wallis', 'Herman Shumlin', 'USA', 'W');
INSERT INTO OSCAR_NOMINATION VALUES (3, 1943, 'Casablanca', 'Humphrey Bogart', 'Rick Blaine', 'Hal B. Wallis', 'Michael Curtiz', 'USA', 'N');
INSERT INTO OSCAR_NOMINATION VALUES (4, 1943, 'The Song of Bernadette', 'Jennifer Jones', 'Bernadette Soubirous', 'William Perlberg', 'Henry King', 'USA', 'W');
INSERT INTO OSCAR_NOMINATION VALUES (4, 1943, 'For Whom the Bell Tolls', 'Ingrid Bergman', 'Maria', 'Sam Wood', 'Sam Wood', 'USA', 'N');
INSERT INTO OSCAR_NOMINATION VALUES (1, 1997, 'Titanic', 'James Cameron and Jon Landau', NULL, 'James Cameron and Jon Landau', 'James Cameron', 'USA', 'W');
INSERT INTO OSCAR_NOMINATION VALUES (1, 1997, 'As Good as It Gets', 'James L. Brooks', NULL, 'James L. Brooks', 'James L. Brooks', 'USA', 'N');
INSERT INTO OSCAR_NOMINATION VALUES (2, 1997, 'Titanic', 'James Cameron', NULL, 'James Cameron and Jon Landau', 'James Cameron', 'USA', 'W');
INSERT INTO OSCAR_NOMINATION VALUES (3, 1997, 'As Good as It Gets', 'Jack Nicholson', 'Melvin Udall', 'James L. Brooks', 'James L. Brooks', 'USA', 'W');
INSERT INTO OSCAR_NOMINATION VALUES (3, 1997, 'Good Will Hunting', 'Matt Damon', 'Will Hunting', 'Lawrence Bender', 'Gus Van Sant', 'USA', 'N');
INSERT INTO OSCAR_NOMINATION VALUES (4, 1997, 'As Good as It Gets', 'Helen Hunt', 'Carol Connelly', 'James L. Brooks', 'James L. Brooks', 'USA', 'W');
INSERT INTO OSCAR_NOMINATION VALUES (4, 1997, 'Titanic', 'Kate Winslet', 'Rose DeWitt Bukater', 'James Cameron and Jon Landau', 'James Cameron', 'USA', 'N');
