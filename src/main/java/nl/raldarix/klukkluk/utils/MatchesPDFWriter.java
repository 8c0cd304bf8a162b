/*
 * Gathers every line of text first and only then lays the lines out on pages, at most 45 to a
 * page. The lines are the competition name, a round heading, and for each group a blank line, a
 * group heading and one line per match, with an empty result for a match without one. The match
 * repository is queried once per group.
 */
package nl.raldarix.klukkluk.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import nl.raldarix.klukkluk.dto.CompRoundDTO;
import nl.raldarix.klukkluk.dto.CompetitionDTO;
import nl.raldarix.klukkluk.dto.GroupDTO;
import nl.raldarix.klukkluk.dto.MatchDTO;
import nl.raldarix.klukkluk.repositories.GroupRepository;
import nl.raldarix.klukkluk.repositories.MatchRepository;

/**
 * Writes the matches of one round of a competition to a PDF: the competition's name, the round's
 * number and date, and per group each match as white, black and result.
 */
public class MatchesPDFWriter {
    private static final int LINES_PER_PAGE = 45;

    GroupRepository groupRepository = new GroupRepository();
    MatchRepository matchRepository = new MatchRepository();

    public void write(CompetitionDTO competition, CompRoundDTO round, File file) throws IOException {
        List<String> lines = new ArrayList<>();
        lines.add(competition.getCompetitionName());
        lines.add("Ronde " + round.getRoundNumber() + " - " + round.getRoundDate());
        for (GroupDTO group : groupRepository.getGroupsByCompetition(competition.getCompetitionId())) {
            lines.add("");
            lines.add("Groep " + group.getGroupName());
            for (MatchDTO match : matchRepository.getMatchesByRoundIdAndGroupId(round.getRoundId(), group.getGroupId())) {
                lines.add(match.getWhitePlayerNameString().get() + " - " + match.getBlackPlayerNameString().get()
                        + "    " + (match.getResult() == null ? "" : match.getResult()));
            }
        }

        try (PDDocument document = new PDDocument()) {
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            // Fifty lines give pages starting at 0 and 45, the second holding 5; the two heading
            // lines mean there is always at least one page.
            for (int first = 0; first < lines.size(); first += LINES_PER_PAGE) {
                PDPage page = new PDPage();
                document.addPage(page);
                // Each page's stream is closed before the next page starts and before saving, as
                // PDFBox needs.
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(font, 12);
                    content.setLeading(16);
                    content.newLineAtOffset(50, 740);
                    for (String line : lines.subList(first, Math.min(first + LINES_PER_PAGE, lines.size()))) {
                        // The standard Helvetica font covers only its own character set, and
                        // PDFBox throws on a character it cannot encode.
                        content.showText(line);
                        content.newLine();
                    }
                    content.endText();
                }
            }
            document.save(file);
        }
    }
}
