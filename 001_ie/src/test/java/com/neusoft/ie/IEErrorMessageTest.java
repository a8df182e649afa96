/*
 * Checks that outputErrorMessage writes a header and one comma-joined line per message to
 * errorlog.txt, located relative to the test resource ie-config.xml, and returns that file's path.
 */
package com.neusoft.ie;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class IEErrorMessageTest {

	@Test
	public void writesTheErrorLogBesideTheConfig() throws Exception {
		String path = IEErrorMessage.outputErrorMessage(List.of(new IEErrorMessage("0", "B", "4", "王", "name必须填写"),
				new IEErrorMessage("年龄不合理")));
		File config = new File(getClass().getResource("/ie-config.xml").getPath());
		assertEquals(new File(config.getParentFile(), "../../../temp/example/errorlog.txt").getCanonicalPath(),
				new File(path).getCanonicalPath());
		// The one-argument message leaves its four location fields empty, so its line starts with
		// four commas.
		assertEquals(List.of("工作表,列号,行号,数据,错误提示信息", "0,B,4,王,name必须填写", ",,,,年龄不合理"),
				Files.readAllLines(new File(path).toPath()));
	}
}
