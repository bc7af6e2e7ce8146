package sdk.pay.flow;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class InitTest extends SdkTestBase {

    @Test
    public void initWithNoBackendListeningFails() throws Exception {
        backend.stop(0);
        init("game1");
        assertEquals(List.of("onInitFailed"), calls);
    }
}
