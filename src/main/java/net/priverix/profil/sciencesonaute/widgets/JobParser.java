package net.priverix.profil.sciencesonaute.widgets;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a list of Job from a JSON array of {libelle, guid}. A null stream (no answer from the
 * server) leaves the list empty; on a read or JSON error the jobs parsed before it stay in the
 * list.
 */
public class JobParser {

	private final List<Job> list = new ArrayList<Job>();

	public List<Job> getList() {
		return this.list;
	}

	/**
	 * Returns the first job with that guid, or null when none has it.
	 */
	public Job getJobByGuid(String guid)
	{
		for (Job j : this.list)
		{
			if (j.getGuid().equals(guid))
			{
				return j;
			}
		}
		return null;
	}

	/**
	 * Reads the whole stream as UTF-8 and parses it as a JSON array of objects. Missing keys
	 * become empty strings.
	 */
	public void parseJSON(InputStream inStream) {
		if (inStream == null) {
			return;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			inStream.close();

			JSONArray json_array = new JSONArray(sb.toString());
			for (int i=0; i<json_array.length(); i++)
			{
				JSONObject json_object = json_array.getJSONObject(i);
				this.list.add(new Job(json_object.optString("libelle", ""), json_object.optString("guid", "")));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
