CREATE TABLE games (games_id INTEGER, city VARCHAR(40), game_year INTEGER, season VARCHAR(10));
CREATE TABLE SPORT (SPORT_ID INTEGER, NAME VARCHAR(40));
CREATE TABLE country (country_id INTEGER, code VARCHAR(3), name VARCHAR(40));
CREATE TABLE OLYMPIC_COMPETITION (competition_id INTEGER, game_year INTEGER, sport_id INTEGER, sport_name VARCHAR(40), event_id INTEGER, event_name VARCHAR(60), gender VARCHAR(1));
CREATE TABLE OLYMPIC_RESULT (competition_id INTEGER, first_name VARCHAR(40), last_name VARCHAR(40), medal INTEGER, result VARCHAR(20), country_id INTEGER, country_name VARCHAR(40));
