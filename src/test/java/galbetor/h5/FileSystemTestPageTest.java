/*
 * Drives the FileSystemTest page through its address box, its buttons and the prompts they open.
 * Results are checked in the logs area, or in what the page writes to the console once keepConsole
 * has started capturing it.
 */
package galbetor.h5;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The page FileSystemTest, driven through its buttons and prompts. */
class FileSystemTestPageTest extends BrowserTest {

	@BeforeEach
	void openPage() {
		open("FileSystemTest.html");
		// Any child of #logs shows that the first listing has been drawn.
		waitFor(d -> !texts("#logs > *").isEmpty());
	}

	@Test
	void opensAndListsTheFolderInItsAddressBox() {
		assertEquals(List.of("no folder and file"), texts("#logs .gwt-Label"));
		assertEquals("/A/B", address());
	}

	@Test
	void createFileMakesEachPromptedNameThatGoThenLists() {
		address("/");
		click("createFile");
		answer("one.txt");
		click("createFile");
		answer("two.txt");
		click("go");
		// The wait retries until both created names are listed, sorted by texts.
		waitFor(d -> texts("#logs button").equals(List.of("one.txt", "two.txt")));
	}

	@Test
	void existLogsTheEntryOrThatItDoesNotExist() {
		address("/");
		click("createFile");
		answer("one.txt");
		// Capturing starts only here, so only the output of the two exist clicks is kept.
		keepConsole();
		address("/one.txt");
		click("exist");
		// The entry is written to the console as JSON, so its name and file flag appear as the
		// substrings checked here.
		waitFor(d -> logged().stream().anyMatch(l -> l.contains("\"name\":\"one.txt\"") && l.contains("\"file\":true")));
		address("/two.txt");
		click("exist");
		waitFor(d -> logged().contains("this not exist"));
	}
}
