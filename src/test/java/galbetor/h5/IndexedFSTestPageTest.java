package galbetor.h5;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.JavascriptExecutor;

/** The file manager page IndexedFSTest, driven through its buttons, prompts and dialogs. */
class IndexedFSTestPageTest extends BrowserTest {

	@BeforeEach
	void openPage() {
		open("IndexedFSTest.html");
		waitFor(d -> names().equals(List.of("C")));
	}

	List<String> names() {
		return texts("#logs .gwt-Label");
	}

	@Test
	void opensOnABWithFolderCAndItsOwnExportsDatabase() {
		assertEquals("/A/B", address());
		assertEquals(List.of("XXX", "test"), ((JavascriptExecutor) driver).executeAsyncScript("var done = arguments[0];"
				+ "indexedDB.databases().then(function(l) { done(l.map(function(d) { return d.name; }).sort()); });"));
	}
}
