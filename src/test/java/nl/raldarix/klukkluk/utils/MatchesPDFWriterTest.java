/*
 * Fills the test database with one competition, three round-one matches spread over its first two
 * groups and a result for each, then writes that round's PDF to a temporary file. It reads the PDF
 * back as plain text with PDFBox and checks that the competition name, round heading, group
 * headings and every pairing line with its result appear.
 */
package nl.raldarix.klukkluk.utils;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

import nl.raldarix.klukkluk.TestDatabase;
import nl.raldarix.klukkluk.dto.CompRoundDTO;
import nl.raldarix.klukkluk.dto.CompetitionDTO;
import nl.raldarix.klukkluk.dto.GroupDTO;
import nl.raldarix.klukkluk.dto.MatchDTO;
import nl.raldarix.klukkluk.dto.PlayerDTO;
import nl.raldarix.klukkluk.repositories.GroupRepository;
import nl.raldarix.klukkluk.repositories.MatchRepository;
import nl.raldarix.klukkluk.services.CompetitionService;

/**
 * The PDF of a round's matches, per group.
 */
class MatchesPDFWriterTest {

    @Test
    void pdfHoldsEveryGroupsPairingsAndResults() throws Exception {
        TestDatabase.emf();
        CompetitionService service = new CompetitionService();
        service.createCompetition(TestDatabase.competition("PDF toets", "Meerkamp", 2), 2);
        // The competition is found again by its name, so its id and rounds come from what the
        // service reads back.
        CompetitionDTO competition = service.getAllCompetitions().stream()
                .filter(c -> c.getCompetitionName().equals("PDF toets")).findFirst().orElseThrow();
        CompRoundDTO round = competition.getRounds().stream().filter(r -> r.getRoundNumber() == 1).findFirst().orElseThrow();
        List<GroupDTO> groups = new GroupRepository().getGroupsByCompetition(competition.getCompetitionId());
        List<PlayerDTO> players = TestDatabase.players("Pdf", 5);
        MatchRepository matches = new MatchRepository();
        matches.setMatchups(new MatchDTO(null, round.getRoundId(), groups.get(0).getGroupId(), players.get(0), players.get(1), null, null, "1-0"));
        // Both this match and the next go to the second group, so that group's heading must be
        // followed by two lines.
        matches.setMatchups(new MatchDTO(null, round.getRoundId(), groups.get(1).getGroupId(), players.get(2), players.get(3), null, null, "½-½"));
        // No black player here; the expected text renders the empty side as "Oneven".
        matches.setMatchups(new MatchDTO(null, round.getRoundId(), groups.get(1).getGroupId(), players.get(4), null, null, null, "(Oneven)"));
        File file = Files.createTempFile("ronde", ".pdf").toFile();

        new MatchesPDFWriter().write(competition, round, file);

        String text;
        // The try-with-resources closes the loaded document before the checks run.
        try (PDDocument document = Loader.loadPDF(file)) {
            text = new PDFTextStripper().getText(document);
        }
        for (String expected : new String[]{"PDF toets", "Ronde 1 - 2026-01-01", "Groep A", "Speler Pdf1 - Speler Pdf2 1-0",
                "Groep B", "Speler Pdf3 - Speler Pdf4 ½-½", "Speler Pdf5 - Oneven (Oneven)"}) {
            // Runs of spaces are collapsed first, so the match does not depend on how the stripper
            // spaces positioned text; a failure message shows the whole text.
            assertTrue(text.replaceAll(" +", " ").contains(expected), expected + " in " + text);
        }
    }
}
