INSERT INTO games VALUES (1, 'Sydney', 2000, 'Summer');
INSERT INTO SPORT VALUES (1, 'Athletics');
INSERT INTO country VALUES (1, 'USA', 'United States');
INSERT INTO country VALUES (2, 'JPN', 'Japan');
INSERT INTO OLYMPIC_COMPETITION VALUES (1, 2000, 1, 'Athletics', 101, '100 m', 'M');
INSERT INTO OLYMPIC_RESULT VALUES (1, 'Maurice', 'Greene', 1, '9.87', 1, 'United States');
