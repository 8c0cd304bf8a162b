/*
 * Checks what the first start of the test database leaves behind: a properties file and a
 * non-empty SQLite file in Documents/Klukkluk under TestDatabase.HOME, a persistence unit whose
 * JDBC URL names that file, and the three seeded competition types.
 */
package nl.raldarix.klukkluk.repositories;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import nl.raldarix.klukkluk.TestDatabase;
import nl.raldarix.klukkluk.dto.CompetitionTypeDTO;

class DatabaseStartTest {

    @Test
    void firstStartCreatesPropertiesDatabaseTablesAndTypes() throws Exception {
        // emf() must run first, because the folder, the properties file and the database are read
        // only after it returns.
        TestDatabase.emf();
        Path folder = TestDatabase.HOME.resolve("Documents").resolve("Klukkluk");
        String properties = Files.readString(folder.resolve("klukkluk.properties"));
        // Properties.store writes a colon in a value as backslash-colon, so the expected path is
        // escaped the same way.
        assertTrue(properties.contains("databasePath=" + folder.resolve("klukkluk.db").toString().replace(":", "\\:")));
        assertTrue(Files.size(folder.resolve("klukkluk.db")) > 0);
        // The database is the one the properties file names.
        assertEquals("jdbc:sqlite:" + folder.resolve("klukkluk.db"), TestDatabase.emf().getProperties().get("jakarta.persistence.jdbc.url"));

        // The types come back in the order Meerkamp, Periodecompetitie, Toernooi, and the index
        // checks below rely on it: index 0 uses groups, index 2 does not, and index 1 defaults to
        // five rounds.
        List<CompetitionTypeDTO> types = new CompetitionTypeRepository().getAll();
        assertEquals(List.of("Meerkamp", "Periodecompetitie", "Toernooi"),
                types.stream().map(CompetitionTypeDTO::getCompetitionType).collect(Collectors.toList()));
        assertTrue(types.get(0).getGroups());
        assertFalse(types.get(2).getGroups());
        assertEquals(5, types.get(1).getDefaultAmountOfRounds());
    }
}
