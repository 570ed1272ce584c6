DROP TABLE OLYMPIC_RESULT;
DROP TABLE OLYMPIC_COMPETITION;
DROP TABLE country;
DROP TABLE SPORT;
DROP TABLE games;
/* Frees the name olympics, which the sample database jdbc:axiondb:olympics:data/olympics also uses. */
SHUTDOWN;
