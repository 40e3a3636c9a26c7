// Stand-in for the FlyLive streaming SDK (vendor SDK no registry serves): a camera picture filter (GPU). Only a name here.
package flylive.stream.filter;

public class BaseHardVideoFilter {
    private final String name;

    public BaseHardVideoFilter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
