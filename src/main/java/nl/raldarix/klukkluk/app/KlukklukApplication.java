/*
 * JavaFX entry point that loads homescreen.fxml into a 1000 by 700 scene and sets the window icon,
 * title and global stylesheet. It then creates the shared entity manager factory before showing
 * the window. main only calls launch.
 */
package nl.raldarix.klukkluk.app;

import java.io.IOException;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;

import nl.raldarix.klukkluk.repositories.utils.SingletonEntityManagerFactory;

public class KlukklukApplication extends Application {
    @Override
    public void start(Stage stage) throws IOException {
        FXMLLoader fxmlLoader = new FXMLLoader(KlukklukApplication.class.getResource("/nl/raldarix/klukkluk/homescreen.fxml"));
        Scene scene = new Scene(fxmlLoader.load(), 1000, 700);
        stage.getIcons().add(new Image(getClass().getResourceAsStream("/nl/raldarix/klukkluk/icons/Klukkluk.png")));
        stage.setTitle("Klukkluk v0.3.1");
        // Load global CSS stylesheet
        String css = getClass().getResource("/nl/raldarix/klukkluk/stylesheet.css").toExternalForm();
        scene.getStylesheets().add(css);
        stage.setScene(scene);
        // Called only for its side effect of creating the shared factory; the returned instance is
        // not used here.
        SingletonEntityManagerFactory.getInstance();
        stage.show();
    }

    public static void main(String[] args) {
        launch();
    }
}
