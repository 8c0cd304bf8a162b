package nl.raldarix.klukkluk.utils.swiss;

import java.util.List;

/**
 * Zet spelers en hun resultaten om in een invoerdocument voor JaVaFo.
 */
public interface IJaVaFoDocumentMaker {

    /**
     * Geeft de documentstring op basis van de jvf java objecten terug
     *
     * @param maxRounds het totaal aantal rondes van het toernooi
     * @param players de spelers met hun resultaten
     * @return het document als string
     */
    String makeDocument(int maxRounds, List<IJaVaFoDocuPlayer> players);
}
