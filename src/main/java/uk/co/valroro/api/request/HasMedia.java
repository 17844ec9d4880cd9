/*
 * Common interface through which request payloads collect image, video and GIF references, each
 * add returning a boolean result.
 */
package uk.co.valroro.api.request;

import java.util.List;

public interface HasMedia {

    boolean addImage(String url);

    boolean addVideo(String url);

    boolean addGiphyGif(String url);

    boolean addGiphyGif(List<String> urls);
}
