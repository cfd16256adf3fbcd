/*
 * Builds a list of Language entries from one of three sources: a JSON array read from a UTF-8
 * stream, a JSON array given as a string, or an XML document whose Langue elements carry Libelle,
 * Guid and ShortLibelle attributes. Each parse call appends to the same list, so parsing twice on
 * one parser gives duplicates. getList returns that list itself and the two lookups scan it.
 * Errors are not rethrown: JSON errors print a stack trace and XML errors are ignored. Entries
 * added before a failing JSON item stay in the list.
 */
package net.priverix.profil.sciencesonaute.widgets;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class LanguageParser {

	private static final String tag = "LanguageParser";
	private DocumentBuilderFactory factory;
	private DocumentBuilder builder;


	private final List<Language> list = new ArrayList<Language>();

	/**
	 * Returns the attribute's text, or null when the element lacks that attribute.
	 */
	private String getNodeValue(NamedNodeMap attributes, String attribute_name)
	{
		Node node = attributes.getNamedItem(attribute_name);
		String value = null;

		if (node != null)
		{
			value = node.getNodeValue();
		}
		return value;
	}

	public List<Language> getList() {
		return this.list;
	}


	/**
	 * Linear search returning the first match or null. Entries parsed from XML without a Guid
	 * attribute have a null guid and match nothing.
	 */
	public Language getLanguageByGuid(String guid)
	{
		Iterator<Language> i = this.list.iterator();
		while (i.hasNext())
		{
			Language l = i.next();
			if (l.getGuid() != null && l.getGuid().equals(guid))
			{
				return l;
			}
		}
		return null;
	}

	/**
	 * Works like getLanguageByGuid but matches short_libelle, and returns null when nothing
	 * matches.
	 */
	public Language getLanguageByShortLibelle(String short_libelle)
	{
		Iterator<Language> i = this.list.iterator();
		while (i.hasNext())
		{
			Language l = i.next();
			if (l.getShortLibelle() != null && l.getShortLibelle().equals(short_libelle))
			{
				return l;
			}
		}
		return null;
	}

	public void parseJSON(InputStream inStream) {
		String file_content;
		StringBuilder sb = new StringBuilder();
		try {
			// The whole stream is read line by line, each line ended again with a newline, and the
			// stream is closed once the end is reached.
			BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
			String line = null;

			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			inStream.close();

			file_content = sb.toString();

			JSONArray json_array = new JSONArray(file_content);

			// An empty array such as [] adds nothing.
			if (json_array.length() > 0) // we have items in this array
			{
				for (int i=0; i<json_array.length(); i++)
				{
					JSONObject json_object = json_array.getJSONObject(i);
					if (json_object != null) // should never be null
					{
						// A missing key leaves an empty string, not null; {"guid":"g1"} gives
						// libelle "" and short_libelle "". XML parsing leaves null instead.
						String libelle = "";
						String guid = "";
						String short_libelle = "";

						if (json_object.has("libelle")) libelle = json_object.getString("libelle");
						if (json_object.has("guid")) guid = json_object.getString("guid");
						if (json_object.has("short_libelle")) short_libelle = json_object.getString("short_libelle");

						Language language = new Language(libelle, guid, short_libelle);

						this.list.add(language);
					}
				}
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same mapping as parseJSON, for content already held in a string.
	 */
	public void parseJSONNeeds(String file_content)
	{
		try {

			JSONArray json_array = new JSONArray(file_content);

			if (json_array.length() > 0) // we have items in this array
			{
				for (int i=0; i<json_array.length(); i++)
				{
					JSONObject json_object = json_array.getJSONObject(i);
					if (json_object != null) // should never be null
					{
						String libelle = "";
						String guid = "";
						String short_libelle = "";

						if (json_object.has("libelle")) libelle = json_object.getString("libelle");
						if (json_object.has("guid")) guid = json_object.getString("guid");
						if (json_object.has("short_libelle")) short_libelle = json_object.getString("short_libelle");

						Language language = new Language(libelle, guid, short_libelle);

						this.list.add(language);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void parse(InputStream inStream)
	{
		Document document;
		try {
			// Factory and builder are created anew on each call and kept in fields.
			this.factory = DocumentBuilderFactory.newInstance();
			// Entity references stay as their own nodes instead of being replaced by their text.
			this.factory.setExpandEntityReferences(false);
			this.builder = this.factory.newDocumentBuilder();
			// never resolve external entities
			this.builder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId)
				{
					return new InputSource(new StringReader(""));
				}
			});

			// The system id is null, so relative references in the document have no base to
			// resolve against.
			document = this.builder.parse(inStream, null);
			document.getDocumentElement().normalize();
			// Matches Langue elements at any depth, in document order. <Langue Libelle="English"
			// Guid="g1" ShortLibelle="en"/> yields one entry with those three values.
			NodeList nodes = document.getElementsByTagName("Langue");

			int node_size = nodes.getLength();

			for (int idx = 0; idx < node_size; idx++) {

				NamedNodeMap attributes = nodes.item(idx).getAttributes();

				String libelle = getNodeValue(attributes, "Libelle");
				String guid = getNodeValue(attributes, "Guid");
				// A missing attribute leaves that field null, which LanguageArrayAdapter's
				// short-label lookups cannot take.
				String short_libelle = getNodeValue(attributes, "ShortLibelle");

				Language language = new Language(libelle, guid, short_libelle);
				this.list.add(language);

			}
		}

		catch (SAXException e) {

		} catch (IOException e) {

		} catch (ParserConfigurationException e) {

		}

	}
}
