/*
 * Manages competitions on top of a competition repository, adding each loaded competition's type
 * and rounds and writing groups and rounds alongside a new competition. Create and update validate
 * the DTO first and throw UserInputException at the first failing field, before anything is
 * written. Creation inserts the competition, reloads every competition to take the largest id as
 * the new one's id, and stamps that id on the DTO's rounds. It then creates the requested groups
 * and finally the rounds through the round service. Delete calls go straight to the repository.
 */
package nl.raldarix.klukkluk.services;

import java.util.List;

import nl.raldarix.klukkluk.dto.CompRoundDTO;
import nl.raldarix.klukkluk.dto.CompetitionDTO;
import nl.raldarix.klukkluk.dto.GroupDTO;
import nl.raldarix.klukkluk.exceptions.UserInputException;
import nl.raldarix.klukkluk.repositories.CompetitionRepository;
import nl.raldarix.klukkluk.repositories.CompetitionTypeRepository;
import nl.raldarix.klukkluk.repositories.GroupRepository;
import nl.raldarix.klukkluk.repositories.ICompetitionRepository;
import nl.raldarix.klukkluk.repositories.ICompetitionTypeRepository;
import nl.raldarix.klukkluk.repositories.IGroupRepository;

public class CompetitionService implements ICompetitionService {
    ICompetitionRepository repository;
    IGroupRepository groupRepository;
    ICompetitionTypeRepository competitionTypeRepository;
    ICompRoundService compRoundService;

    /**
     * Takes every collaborator from the caller; the no-arg constructor instead builds the concrete
     * repositories and a default round service.
     */
    public CompetitionService(ICompetitionRepository repository, IGroupRepository groupRepository, ICompetitionTypeRepository competitionTypeRepository, ICompRoundService compRoundService) {
        this.repository = repository;
        this.groupRepository = groupRepository;
        this.compRoundService = compRoundService;
        this.competitionTypeRepository = competitionTypeRepository;
    }

    public CompetitionService() {
        this.repository = new CompetitionRepository();
        this.groupRepository = new GroupRepository();
        this.competitionTypeRepository = new CompetitionTypeRepository();
        this.compRoundService = new CompRoundService();
    }

    @Override
    public List<CompetitionDTO> getAllCompetitions() {
        // Each loaded competition triggers two more lookups, one for its type and one for its
        // rounds, so the work grows with the number of competitions.
        List<CompetitionDTO> competitions = repository.getCompetitions();

        competitions.forEach(this::setCompetitionType);
        competitions.forEach(this::setCompRounds);

        return competitions;
    }

    @Override
    public void createCompetition(CompetitionDTO competitionDTO, Integer groups) throws UserInputException {
        validateCompetitionDTO(competitionDTO);
        repository.addCompetition(competitionDTO);
        // The new competition's id is found by reloading all competitions, types and rounds
        // included, and keeping the largest id: with ids 3 and 7 plus the new 8, maxId becomes 8.
        // With no competitions loaded it stays 0.
        List<CompetitionDTO> competitions = getAllCompetitions();
        Integer maxId = 0;
        for (CompetitionDTO competition : competitions) {
            if (competition.getCompetitionId() > maxId) {
                maxId = competition.getCompetitionId();
            }
        }
        // Every round in the DTO gets that id before any round is stored, so the stored rounds
        // point at the new competition.
        List<CompRoundDTO> compRoundDTOS = competitionDTO.getRounds();
        for (CompRoundDTO compRoundDTO : compRoundDTOS) {
            compRoundDTO.setCompetitionId(maxId);
        }
        // Groups are written before rounds.
        createGroups(maxId, groups);
        createRounds(compRoundDTOS);
    }

    @Override
    public void updateCompetition(CompetitionDTO competitionDTO) throws UserInputException {
        // Runs the same validation as create, but unlike create it writes no groups or rounds.
        validateCompetitionDTO(competitionDTO);
        repository.updateCompetition(competitionDTO);
    }

    @Override
    public void deleteCompetition(Integer competitionId) {
        repository.deleteCompetition(competitionId);

    }

    @Override
    public void deleteMultipleCompetitions(Integer[] competitionIds) {
        repository.deleteMultipleCompetitions(competitionIds);
    }

    /**
     * Replaces the DTO's type with the one the type repository returns for its id.
     */
    private void setCompetitionType(CompetitionDTO competition) {
        competition.setCompetitionType(competitionTypeRepository.getCompetitionTypeByCompetitionId(competition.getCompetitionId()));
    }

    /**
     * Stops at the first failing field. The name must be 1 to 255 characters and the type
     * non-null. Rounds must lie between 1 and 255 and the five point values between 0 and 255
     * inclusive.
     */
    private void validateCompetitionDTO(CompetitionDTO competitionDTO) throws UserInputException {
        validateString(competitionDTO.getCompetitionName(), "Naam kan niet leeg zijn en moet minder dan 255 tekens bevatten.", 255);
        validateObject(competitionDTO.getCompetitionType(), "Type kan niet leeg zijn .");
        validateInteger(competitionDTO.getAmountOfRounds(), "Aantal rondes kan niet leeg zijn en moet 1 of meer rondes bevatten.", 255);
        validateFloat(competitionDTO.getWinPoints(), "Win punten kan niet leeg zijn en groter of gelijk aan 0 zijn.", 255);
        validateFloat(competitionDTO.getLossPoints(), "Verlies punten kan niet leeg zijn en groter of gelijk aan 0 zijn.", 255);
        validateFloat(competitionDTO.getDrawPoints(), "Remise punten kan niet leeg zijn en groter of gelijk aan 0 zijn.", 255);
        validateFloat(competitionDTO.getOddPoints(), "Oneven punten kan niet leeg zijn en groter of gelijk aan 0 zijn.", 255);
        validateFloat(competitionDTO.getExemptPoints(), "Vrijgesteld punten kan niet leeg zijn en groter of gelijk aan 0 zijn.", 255);
    }

    /**
     * The string must not be null; its length must lie between 1 and maxLength inclusive.
     */
    private void validateString(String string, String errorMessage, int maxLength) throws UserInputException {
        if (string.isEmpty() || string.length() > maxLength) {
            throw new UserInputException(errorMessage);
        }
    }

    /**
     * Accepts 1 to max inclusive; null is checked before unboxing, so null, 0 and 256 all throw.
     */
    private void validateInteger(Integer integer, String errorMessage, int max) throws UserInputException {
        if (integer == null || integer > max || integer < 1) {
            throw new UserInputException(errorMessage);
        }
    }

    /**
     * Accepts 0 to max inclusive, so fractional values such as 0.5 pass; null is checked before
     * the comparisons unbox the value.
     */
    private void validateFloat(Float floatValue, String errorMessage, int max) throws UserInputException {
        if (floatValue == null || floatValue > max || floatValue < 0) {
            throw new UserInputException(errorMessage);
        }
    }

    private void validateObject(Object object, String errorMessage) throws UserInputException {
        if (object == null) {
            throw new UserInputException(errorMessage);
        }
    }

    /**
     * Creates groups numbered 1 up to the count, named A, B, C and so on, for the given
     * competition, each built with -1 as its id; zero or a negative count creates none.
     */
    private void createGroups(Integer competitionId, Integer groups) {
        if (groups > 0) {
            for (int i = 1; i <= groups; i++) {
                groupRepository.createGroup(new GroupDTO(-1, createGroupName(i), competitionId));
            }
        }
    }

    /**
     * Turns a 1-based number into letters the way spreadsheet columns are named: 1 is A, 26 is Z,
     * 27 is AA. For 28: it drops to 27, remainder 1 gives B and 27 / 26 is 1; then 0 gives A,
     * inserted in front, giving AB.
     */
    private String createGroupName(Integer number) {
        StringBuilder result = new StringBuilder();
        while (number > 0) {
            // Decrementing first makes each letter a digit from 0 to 25 with no zero symbol, which
            // is why 26 becomes Z and not a carry.
            number--;
            int remainder = number % 26;
            // Remainders 0..25 become A..Z.
            char digit = (char) ('A' + remainder);
            result.insert(0, digit);
            number /= 26;
        }
        return result.toString();
    }

    private void createRounds(List<CompRoundDTO> roundDTOS) {
        // Rounds are stored one at a time through the round service, in list order.
        roundDTOS.forEach(r -> compRoundService.createCompRound(r));
    }

    /**
     * Replaces the DTO's rounds with those stored under its id.
     */
    private void setCompRounds(CompetitionDTO competition) {
        competition.setRounds(compRoundService.getCompRoundsByCompetitionId(competition.getCompetitionId()));
    }
}
