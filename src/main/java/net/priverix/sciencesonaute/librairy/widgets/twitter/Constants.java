/*
 * Declares an empty class in the twitter widgets package with no members.
 */
package net.priverix.sciencesonaute.librairy.widgets.twitter;

public class Constants
{
}
