/*
 * Keeps a list of saved player names backed by players.toml in the working directory, one name per
 * line. readPlayers creates the file if it is absent, or otherwise loads each line into
 * savedPlayerList. savePlayer appends a name to the file but does not touch the in-memory list.
 */
package me.cyremex.proton.forge.common;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

public class PlayerManager {
    public static ArrayList<String> savedPlayerList = new ArrayList<>();
    public static File playerFile = new File("players.toml");

    public static void readPlayers() {
        try {
            if (playerFile.createNewFile()) {
                System.out.println("File created: " + playerFile.getName());
                FileWriter writer = new FileWriter(playerFile, true);
                writer.write("");
                writer.close();
            } else {
                System.out.println("File already exists.");
                Scanner reader = new Scanner(playerFile);
                while (reader.hasNextLine()) {
                    String data = reader.nextLine();
                    savedPlayerList.add(data);
                }
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static void savePlayer(String name) throws IOException {
        new Scanner(playerFile).close();
        FileWriter writer = new FileWriter(playerFile, true);
        // The newline comes before the name, so once names are added the file starts with a blank
        // line, and readPlayers loads that as an empty entry.
        writer.write("\n" + name);
        writer.close();
    }
}
