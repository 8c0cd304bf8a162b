CREATE TABLE IF NOT EXISTS COMPETITIONTYPE (
    competitionType       TEXT PRIMARY KEY,
    defaultAmountOfRounds INTEGER,
    groups                INTEGER NOT NULL,
    roundsEditable        INTEGER NOT NULL
);

INSERT OR IGNORE INTO COMPETITIONTYPE (competitionType, defaultAmountOfRounds, groups, roundsEditable)
VALUES ('Meerkamp', 3, 1, 1),
       ('Periodecompetitie', 5, 1, 0),
       ('Toernooi', 5, 0, 1);

CREATE TABLE IF NOT EXISTS COMPETITION (
    competitionId   INTEGER PRIMARY KEY AUTOINCREMENT,
    competitionName TEXT NOT NULL,
    competitionType TEXT NOT NULL,
    amountOfRounds  INTEGER,
    winPoints       FLOAT,
    drawPoints      FLOAT,
    lossPoints      FLOAT,
    oddPoints       FLOAT,
    exemptPoints    FLOAT,
    startDate       TEXT
);

CREATE TABLE IF NOT EXISTS GRP (
    groupId       INTEGER PRIMARY KEY AUTOINCREMENT,
    competitionId INTEGER NOT NULL,
    groupName     TEXT
);

CREATE TABLE IF NOT EXISTS PLAYER (
    playerId    INTEGER PRIMARY KEY AUTOINCREMENT,
    playerType  TEXT,
    firstName   TEXT,
    lastName    TEXT,
    rating      INTEGER,
    startRating INTEGER
);

CREATE TABLE IF NOT EXISTS PLAYERINGROUP (
    playerId    INTEGER NOT NULL,
    groupId     INTEGER NOT NULL,
    startRating INTEGER,
    PRIMARY KEY (playerId, groupId)
);

CREATE TABLE IF NOT EXISTS COMPROUND (
    roundId       INTEGER PRIMARY KEY AUTOINCREMENT,
    competitionId INTEGER NOT NULL,
    roundNumber   INTEGER NOT NULL,
    roundDate     TEXT
);

CREATE TABLE IF NOT EXISTS MATCH (
    matchId          INTEGER PRIMARY KEY AUTOINCREMENT,
    roundId          INTEGER NOT NULL,
    groupId          INTEGER NOT NULL,
    whitePlayerId    INTEGER,
    blackPlayerId    INTEGER,
    whitePlayerScore FLOAT,
    blackPlayerScore FLOAT,
    result           TEXT
);
