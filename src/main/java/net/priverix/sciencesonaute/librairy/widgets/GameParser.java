package net.priverix.sciencesonaute.librairy.widgets;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Builds the list of Game from a JSON array of games. A null stream (no answer from the server)
 * leaves the list empty; on a read or JSON error the games parsed before it stay in the list.
 */
public class GameParser {

    private final List<Game> list = new ArrayList<Game>();

    public List<Game> getList() {
        return this.list;
    }

    public void parseJSON(InputStream inStream) {
        if (inStream == null) {
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            inStream.close();

            JSONArray json_array = new JSONArray(sb.toString());
            for (int i = 0; i < json_array.length(); i++) {
                this.list.add(new Game(json_array.getJSONObject(i)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
