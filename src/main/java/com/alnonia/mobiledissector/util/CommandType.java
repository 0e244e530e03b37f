/*
 * The kinds of command the tracker records and passes to a sending policy.
 */
package com.alnonia.mobiledissector.util;

public enum CommandType
{
	LAUNCH, PAGE, EVENT, ERROR, USER, LOCATION
}
