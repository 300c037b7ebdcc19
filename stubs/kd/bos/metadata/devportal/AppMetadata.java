// Stand-in for the host platform.
package kd.bos.metadata.devportal;

public class AppMetadata {
    private String id;
    private String number;
    private String name;

    public AppMetadata() {
    }

    public AppMetadata(String id, String number, String name) {
        this.id = id;
        this.number = number;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }
}
