/*
 * Controller for the home screen; its two label handlers do nothing and its stage and scene fields
 * are never set here.
 */
package nl.raldarix.klukkluk.app;

import javafx.fxml.FXML;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.stage.Stage;

public class HomescreenController {
    @FXML
    private Label welcomeText;

    private Stage stage;
    private Scene scene;

    @FXML
    protected void onShowLabel() {

    }

    @FXML
    protected void onHideLabel() {
    }
}
