/*
 * Mutable Retrofit Endpoint whose getters return the public url and name fields as they stand,
 * null if unset; setUrl swaps the url and toString prints only the url.
 */
package app.data;

import retrofit.Endpoint;

public class ActiveEndpoint implements Endpoint {

    public String url;
    public String name;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ActiveEndpoint{" +
                "url='" + url + '\'' +
                '}';
    }
}
