/*
 * Passes round lookups and round creation straight through to a round repository without checks or
 * changes. The repository is either supplied by the caller or, with the no-arg constructor,
 * created as a CompRoundRepository.
 */
package nl.raldarix.klukkluk.services;

import java.util.List;

import nl.raldarix.klukkluk.dto.CompRoundDTO;
import nl.raldarix.klukkluk.repositories.CompRoundRepository;
import nl.raldarix.klukkluk.repositories.ICompRoundRepository;

public class CompRoundService implements ICompRoundService {
    ICompRoundRepository repository;

    public CompRoundService(ICompRoundRepository repository) {
        this.repository = repository;
    }

    public CompRoundService() {
        this.repository = new CompRoundRepository();
    }

    @Override
    public List<CompRoundDTO> getCompRoundsByCompetitionId(Integer competitionId) {
        return repository.getCompRoundsByCompetitionId(competitionId);
    }

    @Override
    public void createCompRound(CompRoundDTO compRoundDTO) {
        repository.createCompRound(compRoundDTO);
    }

}
