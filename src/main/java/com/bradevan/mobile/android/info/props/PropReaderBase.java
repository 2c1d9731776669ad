package com.bradevan.mobile.android.info.props;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * 명령의 출력을 읽어 속성으로 두는 읽기 도구의 바탕: 명령을 실행하고 출력을 parseProps 에 넘긴다.
 */
abstract class PropReaderBase {
    Map<String, String> props;

    void runCommand(String command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                parseProps(reader);
            }
        } catch (IOException ignored) {
            // the command is not there: no properties
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    abstract int parseProps(BufferedReader bufferedReader);
}
