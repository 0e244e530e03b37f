/*
 * Exposes a single option as a pair of strings, a name and its value.
 */
package cntv.player.media.option;

public interface AvFormatOption {

    String getName();

    String getValue();
}
